// Replacement of xUtils 2 RequestParams: query-string fields, and form fields or files sent as the body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The xUtils RequestParams also takes headers, streams and a whole body entity; this one keeps
 * only string and file fields.
 */
public class RequestParams {

    private final List<Object[]> queryParams = new ArrayList<Object[]>();

    /** 值为 String 或 File */
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    private boolean hasFile;

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
        hasFile = true;
    }

    /** url 后接上查询参数 */
    public String appendQuery(String url) throws UnsupportedEncodingException {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + format(queryParams);
    }

    /** 写请求体: 有文件时为 multipart/form-data, 否则为 application/x-www-form-urlencoded */
    public void writeBody(HttpURLConnection conn) throws IOException {
        if (bodyParams.isEmpty()) {
            return;
        }
        conn.setDoOutput(true);
        if (!hasFile) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(format(bodyParams).getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "----xutils" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Object[] param : bodyParams) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"";
            if (param[1] instanceof File) {
                File file = (File) param[1];
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            } else {
                out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (param[1] == null ? "" : param[1])).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String format(List<Object[]> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Object[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) param[0], "UTF-8"));
            if (param[1] != null) {
                sb.append('=').append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
        }
        return sb.toString();
    }
}
