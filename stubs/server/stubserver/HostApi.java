package stubserver;

/** The host area's endpoints. */
public class HostApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
