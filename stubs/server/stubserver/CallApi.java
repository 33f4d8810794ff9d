package stubserver;

/** The call area's endpoints. */
public class CallApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
