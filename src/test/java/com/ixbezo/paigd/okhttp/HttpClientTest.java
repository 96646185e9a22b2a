/*
 * Checks HttpClient against the stub server with a logged-in session. It sends a GET through
 * gsonRequest, a POST through jsonStringRequest, and a request to an unknown service path. request
 * builds each call with one parameter and the token header, and the listener stores whichever
 * callback fires in result[0]. Each test idles until that slot is set, then reads the last request
 * the server logged.
 */
package com.ixbezo.paigd.okhttp;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private StubServer server;
    private Context context;
    /**
     * A one-element array lets the anonymous listener write the outcome. JUnit makes a new
     * instance for each test, so the slot always starts null.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
        context = RuntimeEnvironment.getApplication();
    }

    private HttpListener<HttpBaseResponseBean> listener() {
        return new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean reponse) {
                result[0] = reponse;
            }

            @Override
            public void onError(VolleyError error) {
                result[0] = error;
            }
        };
    }

    private Map<String, Object> lastRequest() {
        List<Map<String, Object>> requests = server.requests();
        return requests.get(requests.size() - 1);
    }

    /**
     * The int method follows Volley's Request.Method values, 0 for GET and 1 for POST.
     * addHeader(context) is what puts the saved token into the access-token header, as the first
     * test checks.
     */
    private HttpRequest request(String url, int method) {
        Map<String, Object> params = new HashMap<>();
        params.put("contractName", "合同A");
        return new HttpRequest.Builder(url).setMethod(method).addParam(params).addHeader(context).build();
    }

    @Test
    public void getSendsItsParamsInTheQueryWithTheToken() {
        HttpClient.getInstance(context).gsonRequest(HttpBaseResponseBean.class,
                request("https://api.service.example/hungmeng-project/labTallyupBill/appList", 0), listener(), "t");
        idleUntil(() -> result[0] != null);
        assertEquals(200, ((HttpBaseResponseBean) result[0]).getCode());
        Map<String, Object> sent = lastRequest();
        assertEquals("GET", sent.get("method"));
        assertEquals("合同A", ((Map<?, ?>) sent.get("params")).get("contractName"));
        // A GET carries its parameters only in the query, so the logged body is empty.
        assertEquals("", sent.get("body"));
        String token = PreferenceManager.getInstance(context).getString("token", "");
        assertEquals(token, ((Map<?, ?>) sent.get("headers")).get("access-token"));
    }

    @Test
    public void jsonRequestSendsItsParamsAsTheBody() {
        HttpClient.getInstance(context).jsonStringRequest(HttpBaseResponseBean.class,
                request("https://api.service.example/hungmeng-project/labTallyupBill/save", 1), listener(), "t");
        idleUntil(() -> result[0] != null);
        Map<String, Object> sent = lastRequest();
        assertEquals("POST", sent.get("method"));
        // The parameter map is sent as this exact JSON object. The server stores it as the second
        // labTallyupBill record.
        assertEquals("{\"contractName\":\"合同A\"}", sent.get("body"));
        assertEquals("合同A", server.records("labTallyupBill").get(1).get("contractName"));
    }

    @Test
    public void anErrorAnswerReachesOnErrorWithItsMessage() {
        HttpClient.getInstance(context).gsonRequest(HttpBaseResponseBean.class,
                request("https://api.service.example/unknown-service/labTallyupBill/appList", 0), listener(), "t");
        idleUntil(() -> result[0] != null);
        assertTrue(result[0] instanceof VolleyError);
        // HttpErrorParser turns the stub's 404 answer into a message that includes the status
        // code.
        assertEquals("服务器错误(404)", new HttpErrorParser((VolleyError) result[0]).getErrorMsg());
    }
}
