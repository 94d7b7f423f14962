/*
 * Checks that a POST to a local port where nothing listens ends in the listener's failure
 * callbacks and not in onSucceed. Both onFail and onError write the same marker, so the test
 * passes whichever failure path the client takes.
 */
package com.car.nwbd.okHttpUtils;

import static org.junit.Assert.assertEquals;

import com.car.nwbd.AppTest;
import com.car.nwbd.Interface.NetWorkListener;
import com.car.nwbd.bean.CommonalityModel;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;

/** The error path every screen rests on: a request that cannot connect reaches onFail or onError, not onSucceed. */
public class OkHttpUtilsTest extends AppTest {

    @Test
    public void refusedConnectionReachesOnFailOrOnError() throws Exception {
        int port;
        // Port 0 asks the OS for a free port. Closing the socket at the end of the try leaves that
        // port with no listener, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // This is a one-element array so the anonymous listener can store the outcome. await polls
        // until any callback has set it.
        final String[] result = {null};
        okHttpUtils.post("http://127.0.0.1:" + port + "/app/business/user/send", okHttpUtils.getParams(), 10000,
                new NetWorkListener() {
                    @Override
                    public void onSucceed(JSONObject obj, int requestId, CommonalityModel model) {
                        result[0] = "succeed";
                    }

                    @Override
                    public void onFail() {
                        result[0] = "failed";
                    }

                    @Override
                    public void onError(Exception e) {
                        result[0] = "failed";
                    }
                }, null);
        await(() -> result[0] != null);
        assertEquals("failed", result[0]);
    }
}
