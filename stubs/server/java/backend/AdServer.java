// Part of the backend stand-in (stubs/server): the in-tree ad SDK's ad server, which can't be had,
// as a plain stand-in. It reads the protobuf bid request's tag and answers, for a tag listed in the
// seed's "adServerTags", one bid whose markup is a plain placeholder (one solid shape, the word
// "Ad") with a price and an expiry; any other tag gets no bid (HTTP 204, as OpenRTB answers).
package backend;

import com.google.gson.JsonElement;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

final class AdServer {
    static final String PLACEHOLDER = "<div style='width:100%;height:100%;min-height:50px;background:#546e7a;color:#fff;"
            + "display:flex;align-items:center;justify-content:center;font:bold 20px sans-serif'>Ad</div>";

    private AdServer() {
    }

    /** The answer's bytes, empty for no bid. Field numbers as the SDK's AdData (OpenRTB's). */
    static byte[] answer(byte[] request, Store store) throws IOException {
        String requestId = "";
        String tag = "";
        CodedInputStream in = CodedInputStream.newInstance(request);
        for (int t = in.readTag(); t != 0; t = in.readTag()) {
            if (WireFormat.getTagFieldNumber(t) == 1) {
                requestId = in.readString();
            } else if (WireFormat.getTagFieldNumber(t) == 2) {
                CodedInputStream imp = CodedInputStream.newInstance(in.readByteArray());
                for (int f = imp.readTag(); f != 0; f = imp.readTag()) {
                    if (WireFormat.getTagFieldNumber(f) == 7) tag = imp.readString(); else imp.skipField(f);
                }
            } else {
                in.skipField(t);
            }
        }
        boolean configured = false;
        for (JsonElement e : store.seed.getAsJsonArray("adServerTags")) configured |= e.getAsString().equals(tag);
        if (!configured) return new byte[0];
        ByteArrayOutputStream bid = new ByteArrayOutputStream();
        CodedOutputStream b = CodedOutputStream.newInstance(bid);
        b.writeString(1, UUID.randomUUID().toString());
        b.writeString(2, "1");
        b.writeDouble(3, 1.5);
        b.writeString(6, PLACEHOLDER);
        b.writeInt32(21, 1800);
        b.flush();
        ByteArrayOutputStream seat = new ByteArrayOutputStream();
        CodedOutputStream s = CodedOutputStream.newInstance(seat);
        s.writeByteArray(1, bid.toByteArray());
        s.flush();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        CodedOutputStream a = CodedOutputStream.newInstance(answer);
        a.writeString(1, requestId);
        a.writeByteArray(2, seat.toByteArray());
        a.flush();
        return answer.toByteArray();
    }
}
