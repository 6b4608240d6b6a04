package org.solmevio.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Helpers for loading JDOM documents from classpath resources or files.
 */
public class XmlUtils {
	
	/**
	 * Returns null when the resource is missing or the parse fails; the error is only printed.
	 */
	public static Document getDocument(String resourceName)
	{
        Document doc = null;
        InputStream is = getInputStream(resourceName);
        // A missing resource has already been reported by getInputStream.
        if (is == null) return doc;
        
        try
        {
	        // get doc from inputstream
	        SAXBuilder builder = new SAXBuilder();
	        doc = builder.build(is);
        }
        catch(Exception exc)
        {
            exc.printStackTrace(System.err);
            System.out.println("ERROR: loading xml resource " + resourceName + ": " + exc);
        }
        finally
        {
            close(is);
        }
        
        return doc;
    }

	/**
	 * Returns null for a missing file or a parse failure.
	 */
	public static Document getDocument(File f)
	{
		if (!f.exists()) return null;
		
		Document doc = null;
		InputStream is = null;
		try
		{
			// load file
			is = new FileInputStream(f);

			// get doc from inputstream
			SAXBuilder builder = new SAXBuilder();
			doc = builder.build(is);
		}
		catch(Exception exc)
		{
			exc.printStackTrace(System.err);
			System.out.println("ERROR: loading resource " + f + ": " + exc);
		}
		finally
		{
			close(is);
		}

		return doc;

	}
	

	// closes a stream that was opened for parsing
	private static void close(InputStream is)
	{
		if (is == null) return;
		try
		{
			is.close();
		}
		catch(Exception exc)
		{
			// the document is already read or failed; a failed close loses nothing
		}
	}

	/**
	 * The name is resolved relative to this class's package unless it begins with "/".
	 */
	public static InputStream getInputStream(String resourceName) 
	{

        InputStream is = null;
        
        try
        {
	        is = XmlUtils.class.getResourceAsStream(resourceName);
        }
        catch(Exception exc)
        {
            exc.printStackTrace(System.err);
            System.out.println("ERROR: loading resource " + resourceName + ": " + exc);
        }
        
        if (is == null)
        {
            System.err.println("WARNING: input stream loaded from resource " + resourceName + " is null");
        }
        
        return is;
	}
}
