package com.hcl.taf;

import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.Identity;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The scripts' helpers: test data and locators from Main's managers, and elements from Main's
 * driver.
 */
public class Util {

	/**
	 * The text of a data handle such as "testgo[1]"; a string that names no test data item is used
	 * as it stands.
	 */
	public String processStringData(String data) throws Exception {
		String value = Main.getTafTestDataManager().getStringData(data);
		return value == null ? data : value;
	}

	/**
	 * The number of a data handle; a string that names no test data item is read as a number.
	 */
	public int processIntData(String data) throws Exception {
		Integer value = Main.getTafTestDataManager().getIntData(data);
		return value == null ? Integer.parseInt(data.trim()) : value;
	}

	/**
	 * The element's web id for Main's browser, or null when the repository has no such element.
	 */
	public Identity getIdentity(String elementName) {
		return Main.getTafObjectRepositoryManager().getWebElementId(elementName, Main.getBrowserName());
	}

	/**
	 * Null for an id type that names no locator.
	 */
	public WebElement findElement(String idType, String identifier) {
		By by = getBy(idType, identifier);
		return by == null ? null : Main.getDriver().findElement(by);
	}

	public WebElement WaitForElementToBeVisible(Identity identity, int seconds) {
		return new WebDriverWait(Main.getDriver(), Duration.ofSeconds(seconds))
				.until(ExpectedConditions.visibilityOfElementLocated(getBy(identity.IdentifierType, identity.Identifier)));
	}

	public WebElement WaitForElementToBeClickable(Identity identity, int seconds) {
		return new WebDriverWait(Main.getDriver(), Duration.ofSeconds(seconds))
				.until(ExpectedConditions.elementToBeClickable(getBy(identity.IdentifierType, identity.Identifier)));
	}

	/**
	 * Id types match ignoring case, as the object repository reads them.
	 */
	private By getBy(String idType, String identifier) {
		if (Element.WEBID_TYPE_ID.equalsIgnoreCase(idType)) {
			return By.id(identifier);
		} else if (Element.WEBID_TYPE_NAME.equalsIgnoreCase(idType)) {
			return By.name(identifier);
		} else if (Element.WEBID_TYPE_CLASSNAME.equalsIgnoreCase(idType)) {
			return By.className(identifier);
		} else if (Element.WEBID_TYPE_TAGNAME.equalsIgnoreCase(idType)) {
			return By.tagName(identifier);
		} else if (Element.WEBID_TYPE_LINK.equalsIgnoreCase(idType)) {
			return By.linkText(identifier);
		} else if (Element.WEBID_TYPE_PARTIAL_LINK.equalsIgnoreCase(idType)) {
			return By.partialLinkText(identifier);
		} else if (Element.WEBID_TYPE_XPATH.equalsIgnoreCase(idType)) {
			return By.xpath(identifier);
		} else if (Element.WEBID_TYPE_CSS.equalsIgnoreCase(idType) || Element.WEBID_PROTRACTOR_TYPE_CSS.equalsIgnoreCase(idType)) {
			return By.cssSelector(identifier);
		}
		return null;
	}
}
