package stubserver;

/** The mine area's endpoints. */
public class MineApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
