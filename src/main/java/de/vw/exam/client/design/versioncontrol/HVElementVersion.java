package de.vw.exam.client.design.versioncontrol;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.vcontrol.impl.HVElementVersionTOImpl;

/**
 * Extends HVElementVersionTOImpl with element BrowserElementTO.
 * 
 *
 */
public class HVElementVersion extends HVElementVersionTOImpl {

private static final long serialVersionUID = 1L;
	
/**
 * The browser element this version belongs to; it stays null until set, and
 * OpenImplementationCommand reads it to choose the editor.
 */
private BrowserElementTO element;

/**
 * @return the element
 */
public BrowserElementTO getElement() {
    return element;
}

/**
 * @param element the element to set
 */
public void setElement(BrowserElementTO element) {
    this.element = element;
}

}
