/*
 * Fetches four real responses from the local service once and feeds each one to
 * RestResponseValidateManager inside a fresh result with a bare expectation. The tests check
 * PASSED or FAILED for each validation mode and operator, and what getResponse extracts. Most
 * cases are table rows run by check, each row giving parse path, expected value, operator and
 * outcome. The Java type of the expected value decides how the comparison is made.
 */
package com.hcl.atf.taf.restapi.response;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.hcl.atf.taf.restapi.LocalRestService;
import com.hcl.atf.taf.restapi.RestAPIExecutionManager;

import com.jayway.restassured.response.Response;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 9: validating live REST responses with RestResponseValidateManager, by validation mode. */
public class RestResponseValidationTest {
	private LocalRestService live;
	private final RestResponseValidateManager validator = new RestResponseValidateManager();
	/**
	 * These raw response objects from executeRestAPIService are reused, so no check sends a new
	 * request.
	 */
	private Object json;
	private Object xml;
	private Object text42;
	private Object textTrue;

	@BeforeClass
	public void start() throws IOException {
		live = new LocalRestService();
		json = call("/echo");
		xml = call("/xml");
		text42 = call("/text/42");
		textTrue = call("/text/true");
	}

	@AfterClass
	public void stop() {
		live.close();
	}

	private Object call(String path) {
		APIService service = live.service("GET", path);
		service.setParams(Map.of("a", "1"));
		return new RestAPIExecutionManager().executeRestAPIService(service).getResponse();
	}

	/**
	 * Sets only the four fields that validation reads; no URI or port is set, so these services
	 * are never executed.
	 */
	private static APIService expect(String mode, String path, Object expected, String operator) {
		APIService service = new APIService();
		service.setValidationMode(mode);
		service.setResponseParsePath(path);
		service.setParseResult(expected);
		service.setRelationalOperator(operator);
		return service;
	}

	/**
	 * A new result for each validation keeps any result or failure reason from carrying over
	 * between cases.
	 */
	private APIExecutionResult validate(Object response, APIService service) {
		APIExecutionResult result = new APIExecutionResult();
		result.setResponse(response);
		return validator.validateResponse(service, result);
	}

	private void check(Object response, String mode, Object[][] cases) {
		for (Object[] c : cases) {
			String outcome = validate(response, expect(mode, (String) c[0], c[1], (String) c[2])).getResult();
			// The message names the case, so a failing row can be found in its table.
			assertEquals(outcome, c[3], mode + " " + c[0] + " " + c[2] + " " + c[1]);
		}
	}

	@Test
	public void validatesALiveJsonResponseAndReadsItsValue() {
		APIService service = live.service("GET", "/echo");
		service.setParams(Map.of("a", "1"));
		service.setValidationMode("JSON_PATH");
		service.setResponseParsePath("count");
		service.setParseResult(3);
		service.setRelationalOperator(">");
		APIExecutionResult result = new RestAPIExecutionManager().executeRestAPIService(service);
		// getResponse shows that count is 5, so 5 > 3 passes, and the same response fails once the
		// expectation becomes 5, since 5 > 5 is false.
		assertEquals(validator.validateResponse(service, result).getResult(), "PASSED");
		assertEquals(validator.getResponse(service, result), "5");

		service.setParseResult(5);
		assertEquals(validator.validateResponse(service, result).getResult(), "FAILED");
	}

	@Test
	public void jsonPathComparesByTheExpectationsType() {
		// Mode names match ignoring case. Boolean expectations pass with EQUALS or == but not with
		// >. Integer expectations use numeric operators and fail with EQUALS. String expectations
		// compare ignoring case. CONTAINS searches the whole body rather than the path value,
		// which is why a 'count' path matches '"ok":true'. A missing path or a null operator gives
		// FAILED.
		check(json, "json_path", new Object[][] {
				{ "ok", true, "EQUALS", "PASSED" }, { "ok", true, "==", "PASSED" }, { "ok", false, "EQUALS", "FAILED" },
				{ "ok", true, ">", "FAILED" },
				{ "count", 5, "==", "PASSED" }, { "count", 9, "<", "PASSED" }, { "count", 4, "==", "FAILED" },
				{ "count", 5, "<", "FAILED" }, { "count", 5, "EQUALS", "FAILED" },
				{ "method", "get", "EQUALS", "PASSED" }, { "method", "POST", "EQUALS", "FAILED" },
				{ "missing", "x", "EQUALS", "FAILED" }, { "count", "\"ok\":true", "CONTAINS", "PASSED" },
				{ "count", "absent", "CONTAINS", "FAILED" }, { "method", "GET", null, "FAILED" } });
	}

	@Test
	public void xmlPathComparesByTheExpectationsType() {
		check(xml, "XML_PATH", new Object[][] {
				{ "reply.ok", true, "==", "PASSED" }, { "reply.ok", false, "EQUALS", "FAILED" },
				{ "reply.count", 5, "==", "PASSED" }, { "reply.count", 3, ">", "PASSED" }, { "reply.count", 5, "<", "FAILED" },
				{ "reply.method", "get", "EQUALS", "PASSED" }, { "reply.method", "PUT", "EQUALS", "FAILED" },
				{ "reply", "<count>5</count>", "CONTAINS", "PASSED" }, { "reply", "<count>6", "CONTAINS", "FAILED" } });
		// An XML path applied to a JSON body gives FAILED rather than an exception.
		check(json, "XML_PATH", new Object[][] { { "reply.count", 5, "==", "FAILED" } });
	}

	@Test
	public void anyOtherModeComparesTheWholeBodyText() {
		// A null mode acts like TEXT: the parse path is ignored and the body text itself is
		// compared, as a number for Integer expectations and as text for String ones.
		for (String mode : new String[] { null, "TEXT" }) {
			check(text42, mode, new Object[][] {
					{ "", 42, "==", "PASSED" }, { "", 41, ">", "PASSED" }, { "", 42, "<", "FAILED" },
					{ "", "42", "EQUALS", "PASSED" }, { "", "4", "EQUALS", "FAILED" },
					{ "", "4", "CONTAINS", "PASSED" }, { "", "7", "CONTAINS", "FAILED" } });
		}
		check(textTrue, "TEXT", new Object[][] { { "", true, "EQUALS", "PASSED" }, { "", false, "==", "FAILED" } });
		// In TEXT mode the whole JSON body is compared with 5, so the check fails.
		check(json, "TEXT", new Object[][] { { "count", 5, "==", "FAILED" } });
	}

	@Test
	public void customModeRunsTheNamedHandlerForTheContentType() throws IOException {
		// The content type picks the handler method, ignoring case, and the handler's tag shows
		// which method ran.
		Object[][] cases = { { json, "json", "JSON 5" }, { xml, "XML", "XML GET" }, { text42, "Text", "TEXT 42" } };
		for (Object[] c : cases) {
			APIService service = expect("CUSTOM", null, null, null);
			service.setCustomHandlerName(LiveResponseHandler.class.getName());
			service.setContentType((String) c[1]);
			assertEquals(validate(c[0], service).getResult(), c[2]);
		}
		APIService missing = expect("CUSTOM", null, null, null);
		missing.setCustomHandlerName("com.example.NoSuchHandler");
		missing.setContentType("JSON");
		APIExecutionResult result = validate(json, missing);
		assertEquals(result.getResult(), "FAILED");
		// A handler class that cannot be found gives FAILED, with the class name in the failure
		// reason.
		assertTrue(result.getFailureReason().contains("NoSuchHandler"), result.getFailureReason());

		APIService own = expect("CUSTOM", null, null, null);
		own.setCustomHandlerName(CustomResponseHandlerValidator.class.getName());
		own.setContentType("JSON");
		APIExecutionResult saved = validate(json, own);
		assertEquals(saved.getResult(), "PASSED");
		// Using the validator class as its own handler passes, and its execution remarks hold the
		// path of a file containing the response body.
		assertEquals(Files.readString(Path.of(saved.getExecutionRemarks())), ((Response) json).asString());
	}

	@Test
	public void getResponseGivesPathValuesForStringOrIntegerExpectationsAndTheTextBody() {
		APIExecutionResult result = new APIExecutionResult();
		result.setResponse(json);
		assertEquals(validator.getResponse(expect("JSON_PATH", "method", "x", "EQUALS"), result), "GET");
		// getResponse gives the path value as text only for String or Integer expectations. A
		// Boolean expectation, or an XML path on a JSON body, gives an empty string.
		assertEquals(validator.getResponse(expect("JSON_PATH", "ok", true, "EQUALS"), result), "");
		assertEquals(validator.getResponse(expect("XML_PATH", "count", 1, "=="), result), "");
		result.setResponse(xml);
		assertEquals(validator.getResponse(expect("XML_PATH", "reply.method", "x", "EQUALS"), result), "GET");
		result.setResponse(text42);
		assertEquals(validator.getResponse(expect(null, "", "x", "EQUALS"), result), "42");
		// With no response set, the validator returns null instead of a FAILED result.
		assertNull(validator.validateResponse(expect("JSON_PATH", "count", 5, "=="), new APIExecutionResult()));
	}
}
