package stubserver;

/** The wallet area's endpoints. */
public class WalletApi {

    static void register(ApiServer server) {
        Store store = server.store();
    }
}
