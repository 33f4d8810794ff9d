package stubserver;

/** The community area's endpoints. */
public class CommunityApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
