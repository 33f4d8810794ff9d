package stubserver;

/** The message area's endpoints. */
public class MessageApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
