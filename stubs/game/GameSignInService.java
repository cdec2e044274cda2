/*
 * Stand-in for the game's sign-in service, which is not rebuilt: it gives the panel the game id
 * and a fresh web SSO token for each call.
 */
package game;

import com.syvitia.sdk.error.IGGException;
import com.syvitia.tsh.compact.TSHCompactProxy;

import java.util.UUID;

public class GameSignInService implements TSHCompactProxy {
    private final String gameId;

    public GameSignInService(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public void getSSOTokenForWeb(IGGGetWebSSOTokenListener listener) {
        listener.onComplete(IGGException.noneException(), UUID.randomUUID().toString());
    }
}
