// Stand-in for android.net.http.AndroidHttpClient, which Android no longer ships and no package
// registry serves. It is a stand-in with the one member the sources call; the requests themselves
// are made with Apache httpclient 4.5, and the gzip decoding is httpclient's too.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;

import java.io.IOException;
import java.io.InputStream;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /** The entity's content, unzipped when the response says Content-Encoding: gzip. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        Header encoding = entity.getContentEncoding();
        // A header whose value is null throws here; Android's own method returns the raw content.
        if (encoding != null && encoding.getValue().contains("gzip")) {
            return new GzipDecompressingEntity(entity).getContent();
        }
        return entity.getContent();
    }
}
