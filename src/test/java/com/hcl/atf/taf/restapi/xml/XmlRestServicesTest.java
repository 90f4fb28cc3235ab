/*
 * Writes three service definitions to a temporary XML file and builds one XML-backed REST data
 * manager from it before the tests. The tests check the APIService objects it gives by group and
 * by name, including one that runs against the local service and passes. Both tests share this
 * manager, and the second also reads a truncated file. The local service must start before the
 * file is written, because every service element carries its port.
 */
package com.hcl.atf.taf.restapi.xml;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.hcl.atf.taf.restapi.IRestAPITestDataManager;
import com.hcl.atf.taf.restapi.LocalRestService;
import com.hcl.atf.taf.restapi.RestAPIExecutionManager;
import com.hcl.atf.taf.restapi.response.RestResponseValidateManager;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;
import com.jayway.restassured.response.Response;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 7: REST service definitions read from an XML file by XmlRestAPITestDataManager. */
public class XmlRestServicesTest {
	private LocalRestService live;
	private Path dir;
	private IRestAPITestDataManager manager;

	@BeforeClass
	public void writeServices() throws IOException {
		live = new LocalRestService();
		dir = Files.createTempDirectory("rest-xml");
		// The params 'q=7;note' hold one name=value entry and one bare entry; the test expects the
		// first as a query parameter and the second as the body.
		Path file = Files.writeString(dir.resolve("services.xml"), "<services>\n"
				+ service("countCheck", "live", "/echo", "q=7;note", "count", "3", ">")
				+ service("flagCheck", "LIVE", "/xml", "a=1", "reply.ok", "true", "EQUALS")
				+ service("wordCheck", "other", "/text/hi", "a=1", "", "hi", "EQUALS")
				+ "</services>");
		// The manager is built once here, so both tests read the same parsed file.
		manager = TestDataManagerFactory.getRestServiceTestDataManager("xml", Map.of("FileName", file.toString()));
	}

	@AfterClass
	public void stop() {
		live.close();
	}

	/**
	 * Builds one service element. Every element uses GET, JSON content, JSON_PATH mode and the
	 * same handler name; only name, group, path, params and the check come from the arguments.
	 */
	private String service(String name, String group, String path, String params, String parsePath, String expected, String operator) {
		return "<service><name>" + name + "</name><groupName>" + group + "</groupName><baseUri>http://127.0.0.1</baseUri>"
				+ "<port>" + live.port() + "</port><basePath>" + path + "</basePath><params>" + params + "</params>"
				+ "<httpMethod>GET</httpMethod><contentType>JSON</contentType><validationMode>JSON_PATH</validationMode>"
				+ "<responseParsePath>" + parsePath + "</responseParsePath><parseResult>" + expected + "</parseResult>"
				+ "<relationalOperator>" + operator + "</relationalOperator><customHandlerName>my.Handler</customHandlerName></service>\n";
	}

	@Test
	public void groupAndNameLookupsGiveServicesThatRunAgainstTheLiveService() {
		assertTrue(manager instanceof XmlRestAPITestDataManager);
		List<APIService> group = manager.getMultipleRestServices("live");
		// flagCheck has group 'LIVE' yet is listed, so group matching ignores case, and members
		// come back in file order.
		assertEquals(group.stream().map(APIService::getName).collect(Collectors.toList()), List.of("countCheck", "flagCheck"));

		APIService service = manager.getRestService("countCheck");
		assertEquals(service.getGroupName(), "live");
		assertEquals(service.getPort(), live.port());
		assertEquals(service.getBasePath(), "/echo");
		assertEquals(service.getParams(), Map.of("q", "7"));
		assertEquals(service.getBody(), "note");
		assertEquals(service.getHttpMethod(), "GET");
		assertEquals(service.getParseResult(), Integer.valueOf(3));
		assertEquals(service.getRelationalOperator(), ">");
		assertEquals(service.getCustomHandlerName(), "my.Handler");

		APIExecutionResult result = new RestAPIExecutionManager().executeRestAPIService(service);
		// The echo reply's query field shows that only q=7 went into the query and the bare 'note'
		// did not.
		assertEquals(new JSONObject(((Response) result.getResponse()).asString()).getString("query"), "q=7");
		assertEquals(new RestResponseValidateManager().validateResponse(service, result).getResult(), "PASSED");
	}

	@Test
	public void expectationsAreTypedAndUnknownOrUnreadableGiveNothing() throws IOException {
		// Expected values are typed from their text: 'true' becomes Boolean, '3' becomes Integer
		// and 'hi' stays a String.
		assertEquals(manager.getRestService("FLAGCHECK").getParseResult(), Boolean.TRUE);
		assertEquals(manager.getRestService("wordCheck").getParseResult(), "hi");
		assertNull(manager.getRestService("missing"));
		assertTrue(manager.getMultipleRestServices("none").isEmpty());

		// The unclosed document cannot be parsed, so both lookups give null instead of throwing or
		// returning an empty list.
		Path broken = Files.writeString(dir.resolve("broken.xml"), "<services><service><name>countCheck</name>");
		// The source name 'XML' is accepted as well as 'xml'.
		IRestAPITestDataManager unreadable = TestDataManagerFactory.getRestServiceTestDataManager("XML", Map.of("FileName", broken.toString()));
		assertNull(unreadable.getMultipleRestServices("live"));
		assertNull(unreadable.getRestService("countCheck"));
	}
}
