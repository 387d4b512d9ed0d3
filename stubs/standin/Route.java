// Stand-in for the app's backend: one handler of the stand-in server, registered by an area class
// (AccountRoutes, SysParamRoutes, ...) for a path.
package standin;

import java.io.IOException;

public interface Route {
    void handle(Call call) throws IOException;
}
