/*
 * Checks that TreeMessageServletAdapter.build maps the collapse, expand and select request
 * parameters to message types 1, 2 and 3, with the parameter value as the id. It also checks which
 * parameter wins when several are present. Requests are faked with a dynamic proxy, so no servlet
 * container is needed.
 */
package org.solmevio.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.solmevio.TreeMessage;

public class TreeMessageServletAdapterTest
{
    /**
     * The params array alternates name and value; an odd length would throw at params[i + 1].
     */
    private static TreeMessage build(String[] params)
    {
        final Map map = new HashMap();
        for (int i = 0; i < params.length; i += 2)
        {
            map.put(params[i], params[i + 1]);
        }
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
                new InvocationHandler()
                {
                    // Every proxied method answers by looking up its first argument in the map, so
                    // a lookup by parameter name gets the mapped value and an absent name gets
                    // null.
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        return map.get(args[0]);
                    }
                });
        return TreeMessageServletAdapter.build(request);
    }

    private static void assertMessage(int type, String id, TreeMessage message)
    {
        assertEquals(type, message.getType());
        assertEquals(id, message.getId());
    }

    @Test
    public void buildsMessageFromRequestParameter()
    {
        // The id comes back exactly as given, space included.
        assertMessage(1, "/a b", build(new String[] { "collapse", "/a b" }));
        assertMessage(2, "x", build(new String[] { "expand", "x" }));
        assertMessage(3, "y", build(new String[] { "select", "y" }));
        // With no parameters the message has type 0 and a null id.
        TreeMessage none = build(new String[0]);
        assertEquals(0, none.getType());
        assertNull(none.getId());
        // Collapse wins over the other two here, and the next line shows expand wins over select,
        // so the order of precedence is collapse, expand, select.
        assertMessage(1, "c", build(new String[] { "select", "s", "expand", "e", "collapse", "c" }));
        assertMessage(2, "e", build(new String[] { "select", "s", "expand", "e" }));
    }
}
