/*
 * Runs RestAPIExecutionManager against a LocalRestService started once for the class, which echoes
 * each request back as JSON. service builds an APIService on /echo with an optional body and
 * ordered params, and received parses the echoed JSON from a result's response. The tests check
 * where the manager puts params and body for each HTTP method. The last test aims services at a
 * closed port and a non-numeric port to check failed results and that a group stops at a failure.
 */
package com.hcl.atf.taf.restapi;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;

import com.jayway.restassured.response.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 8: running REST services with RestAPIExecutionManager against a live local service. */
public class RestExecutionTest {
	/**
	 * Started in start and closed in stop, so all tests share one server and port.
	 */
	private LocalRestService live;
	/**
	 * A single manager instance is reused by all tests.
	 */
	private final RestAPIExecutionManager manager = new RestAPIExecutionManager();

	@BeforeClass
	public void start() throws IOException {
		live = new LocalRestService();
	}

	@AfterClass
	public void stop() {
		live.close();
	}

	/**
	 * keyValues alternate between key and value, and LinkedHashMap keeps their order. For example,
	 * a,1,b,"x y" is expected on the query as "a=1&b=x%20y". With no pairs, setParams is not
	 * called.
	 */
	private APIService service(String method, String body, String... keyValues) {
		APIService service = live.service(method, "/echo");
		service.setBody(body);
		if (keyValues.length > 0) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (int i = 0; i < keyValues.length; i += 2) {
				params.put(keyValues[i], keyValues[i + 1]);
			}
			service.setParams(params);
		}
		return service;
	}

	/**
	 * Casts the result's response to a RestAssured Response and parses its body as JSON.
	 */
	private static JSONObject received(APIExecutionResult result) {
		return new JSONObject(((Response) result.getResponse()).asString());
	}

	@Test
	public void getSendsParamsOnTheQueryAndReturnsTheLiveResponse() {
		APIService get = service("GET", null, "a", "1", "b", "x y");
		APIExecutionResult result = manager.executeRestAPIService(get);
		// A successful call leaves the result field null, and only failures are expected to set
		// "FAILED".
		assertNull(result.getResult());
		assertSame(result.getApiService(), get);
		JSONObject got = received(result);
		assertEquals(got.getString("method"), "GET");
		assertEquals(got.getString("path"), "/echo");
		assertEquals(got.getString("query"), "a=1&b=x%20y");
	}

	@Test
	public void postSendsParamsAsJsonBodyElseTheRawBody() {
		// With params, POST is expected to send them as a JSON body with a JSON content type
		// instead of the raw body "raw". Without params, the raw body goes out unchanged.
		JSONObject got = received(manager.executeRestAPIService(service("POST", "raw", "a", "1")));
		assertEquals(got.getString("method"), "POST");
		assertTrue(got.getString("contentType").startsWith("application/json"), got.getString("contentType"));
		assertEquals(new JSONObject(got.getString("body")).toMap(), Map.of("a", "1"));

		got = received(manager.executeRestAPIService(service("POST", "{\"x\":1}")));
		assertEquals(got.getString("body"), "{\"x\":1}");
	}

	@Test
	public void putDeletePatchSendParamsOnTheQueryAndOtherMethodsPostAForm() {
		for (String method : new String[] { "PUT", "DELETE", "PATCH" }) {
			JSONObject got = received(manager.executeRestAPIService(service(method, null, "a", "1")));
			assertEquals(got.getString("method"), method);
			assertEquals(got.getString("query"), "a=1", method);
		}
		// The unknown method "FETCH" is expected to go out as POST, with the params as the form
		// body "a=1".
		JSONObject got = received(manager.executeRestAPIService(service("FETCH", null, "a", "1")));
		assertEquals(got.getString("method"), "POST");
		assertEquals(got.getString("body"), "a=1");
	}

	@Test
	public void servicesWithoutParamsAreSentAloneAndInAGroup() {
		JSONObject got = received(manager.executeRestAPIService(live.service("GET", "/plain")));
		assertEquals(got.getString("method"), "GET");
		assertEquals(got.getString("path"), "/plain");

		List<APIExecutionResult> results = manager.executeRestAPIServices(
				Arrays.asList(live.service("DELETE", "/bare"), service("POST", "{\"x\":1}")));
		assertEquals(results.size(), 2);
		assertEquals(received(results.get(0)).getString("path"), "/bare");
		assertEquals(received(results.get(1)).getString("body"), "{\"x\":1}");
	}

	@Test
	public void unreachableServiceGivesFailedWithReasonAndEndsAGroup() throws IOException {
		APIService closed = service("GET", null, "a", "1");
		// Binds port 0 to get a free port, and the socket closes at the end of the try, so nothing
		// listens there when the request is sent.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed.setPort(String.valueOf(socket.getLocalPort()));
		}
		APIExecutionResult failed = manager.executeRestAPIService(closed);
		assertEquals(failed.getResult(), "FAILED");
		assertNotNull(failed.getFailureReason());
		// The execution remarks and the failure reason are expected to be the same text.
		assertEquals(failed.getExecutionRemarks(), failed.getFailureReason());
		assertSame(failed.getApiService(), closed);

		APIService first = service("DELETE", null, "n", "1");
		// The null entry yields no result, closed yields FAILED, and the final GET is never run,
		// so two results come back.
		List<APIExecutionResult> results = manager.executeRestAPIServices(
				Arrays.asList(first, null, closed, service("GET", null, "n", "3")));
		assertEquals(results.size(), 2);
		assertSame(results.get(0).getApiService(), first);
		assertEquals(received(results.get(0)).getString("method"), "DELETE");
		assertEquals(results.get(1).getResult(), "FAILED");
		assertEquals(results.get(1).getFailureReason(), failed.getFailureReason());

		APIService badPort = service("GET", null, "a", "1");
		badPort.setPort("abc");
		// A successful call just before badPort. The badPort call that follows must still report
		// FAILED.
		manager.executeRestAPIService(first);
		assertEquals(manager.executeRestAPIService(badPort).getResult(), "FAILED");
	}
}
