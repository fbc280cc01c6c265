/*
 * Downloads one URL into a file on a background thread and reports to the given Handler through
 * message codes. run sends a form-encoded POST with no fields and streams the response body into
 * dir/fileName. While reading it posts 1002 progress percentages; on success it posts 1005 with
 * 100 and then 1000 with "complete"; on any failure it posts a single 1001 carrying the exception
 * text. The HTTP client is shut down in the finally block whatever the outcome.
 */
package com.up.tuji.net;

import android.os.Handler;
import android.os.Message;

import com.up.tuji.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends Thread
{
    private Handler handler = null;
    private String url = null;
    private String dir = null;
    private String fileName = "";

    public DownloadThread(Handler handler, String url, String dir, String fileName)
    {
        this.handler = handler;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public void run()
    {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntity entity = null;
        FileOutputStream fos = null;
        File f = null;
        try
        {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            HttpEntity postEntitiy = new UrlEncodedFormEntity(nvps, "UTF-8");
            httpPost.setEntity(postEntitiy);

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Status codes of 400 and above go to the catch block before any file is opened. A
            // 404, for example, reaches the handler as 1001 with "java.lang.RuntimeException: http
            // status 404", and no file is created.
            if (statusCode >= 400)
            {
                throw new RuntimeException("http status " + statusCode);
            }
            entity = (HttpEntity) response.getEntity();
            // Content length is -1 when the server sends none. The total > 0 test below then
            // suppresses every progress message, leaving only the final 1005 and 1000.
            long total = entity.getContentLength();
            InputStream is = entity.getContent();
            if (is == null)
            {
                throw new RuntimeException("stream is null");
            }
            FileUtils.createDirectory(dir);
            f = new File(dir, fileName);
            int count = 0;
            fos = new FileOutputStream(f);
            byte[] buf = new byte[1024];
            int ch = -1;
            long tmpTime = System.currentTimeMillis();
            long loadTime = System.currentTimeMillis();
            Message msg;
            while (true)
            {
                ch = is.read(buf);
                count += ch;
                loadTime = System.currentTimeMillis();
                // report progress at most once per second
                if (loadTime - tmpTime > 1000 && total > 0)
                {
                    // The percentage uses long arithmetic. With count 512000 and total 1024000 it
                    // gives 50, whereas multiplying an int count above about 21.4 million bytes by
                    // 100 would overflow int.
                    msg = handler.obtainMessage(1002, (Integer) (int) (count * 100L / total));
                    handler.sendMessage(msg);
                    tmpTime = loadTime;
                }
                // read returns -1 at end of stream and the loop stops there, so the write below
                // only receives lengths of at least one byte.
                if (ch < 0)
                {
                    break;
                }
                fos.write(buf, 0, ch);
            }
            is.close();
            fos.close();
            msg = handler.obtainMessage(1005, (Integer) 100);
            handler.sendMessage(msg);
            msg = handler.obtainMessage(1000, "complete");
            handler.sendMessage(msg);
        }
        catch (Exception e)
        {
            // fos is non-null only once the output file has been opened. The partial file is
            // therefore closed and deleted only when writing had started; earlier failures leave
            // no file to remove.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception ignored)
                {
                }
                f.delete();
            }
            Message msg = handler.obtainMessage(1001, e.toString());
            handler.sendMessage(msg);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
