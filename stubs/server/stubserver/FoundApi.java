package stubserver;

/** The found area's endpoints. */
public class FoundApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
