// Stand-in for xUtils 2's RequestParams: body fields and files of a request, sent form-encoded or,
// with a file among them, as multipart/form-data.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * Every multipart body uses this one fixed boundary, unlike the multipart entity in xUtils 2,
     * which generates a random boundary for each entity.
     */
    private static final String BOUNDARY = "----xutils-form-boundary";

    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, "application/octet-stream");
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        files.add(new Object[]{name, file, mimeType});
    }

    /** The request body, as it goes on the wire. */
    public HttpEntity getEntity() {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(files.isEmpty() ? formBody() : multipartBody());
            entity.setContentType(files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                    : "multipart/form-data; boundary=" + BOUNDARY);
            return entity;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] formBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (String[] field : fields) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipartBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] field : fields) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
                    + (field[1] == null ? "" : field[1]) + "\r\n");
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + part[2] + "\r\n\r\n");
            out.write(Files.readAllBytes(file.toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
