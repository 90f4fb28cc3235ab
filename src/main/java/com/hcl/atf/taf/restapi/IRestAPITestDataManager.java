/*
 * Supplies REST service definitions: a group's services, or one by name.
 */
package com.hcl.atf.taf.restapi;

import java.util.List;

public interface IRestAPITestDataManager {
	List<APIService> getMultipleRestServices(String groupName);
	APIService getRestService(String serviceName);
}
