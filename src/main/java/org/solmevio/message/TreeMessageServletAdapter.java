package org.solmevio.message;

import javax.servlet.http.HttpServletRequest;

import org.solmevio.TreeMessage;

/**
 * Builds a TreeMessage from the parameters of an HTTP request.
 */
public class TreeMessageServletAdapter {
	
	public static TreeMessage build(HttpServletRequest request)
	{
        // analyze the http servlet parameters to instanciate the event
        
        TreeMessage event = new TreeMessage();

        // Only one action is read per request, in the order collapse, expand, select.
        if (request.getParameter("collapse") != null)
        {
            // fire a "collapse" event
            event.setId(request.getParameter("collapse"));
            event.setType(1);
        }
        else if (request.getParameter("expand") != null)
        {
            // fire an "expand" event
            event.setId(request.getParameter("expand"));
            event.setType(2);
        }
        else if (request.getParameter("select") != null)
        {
            // fire a "select" event
            event.setId(request.getParameter("select"));
            event.setType(3);
        }
        else
        {
            // do nothing, just display the tree
            event.setId(null);
            // Type 0 carries no id and only redraws the tree.
            event.setType(0);
        }
        
        return event;
    }

}
