/*
 * Encodes the bid request and decodes the bid response by hand with protobuf's coded streams.
 * BidRequest.toByteArray uses the write helper and nests the impression as a length-delimited
 * field. BidResponse.parseFrom walks the answer with the read helper and descends into each seat
 * and each bid through further nested read calls. Each FieldReader lambda handles the fields it
 * knows and returns false for the rest, which read then skips; this includes the bid's id and
 * impid.
 */
package com.alsatro.sdk.common.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bid request and response of the ad exchange: the impression asked for and the bids that
 * answer it. Their protobuf wire form keeps OpenRTB's field numbers: BidRequest {1 id, 2 imp},
 * Imp {1 id, 7 tagid}, BidResponse {1 id, 2 seatbid}, SeatBid {1 bid}, Bid {1 id, 2 impid,
 * 3 price, 5 nurl, 6 adm, 18 api, 21 exp, 22 burl, 23 lurl, 100 ext {1 title, 2 desc}}.
 */
public final class AdData {
    private AdData() {
    }

    public enum APIFramework {
        OMID_1(7);

        private final int number;

        APIFramework(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    public static final class BidRequest {
        private final String id;
        private final Imp imp;

        public BidRequest(String id, Imp imp) {
            this.id = id;
            this.imp = imp;
        }

        /**
         * The impression is encoded as its own message and stored as bytes under field 2, the
         * length-delimited form of a nested message, and its id is always the literal "1". Field 1
         * gets tag byte 10, that is (1 << 3) | 2, and tagid gets 58, that is (7 << 3) | 2.
         */
        public byte[] toByteArray() {
            return write(out -> {
                out.writeString(1, id);
                out.writeByteArray(2, write(o -> {
                    o.writeString(1, "1");
                    o.writeString(7, imp.getTagId());
                }));
            });
        }

        public static final class Imp {
            private final String tagId;

            public Imp(String tagId) {
                this.tagId = tagId;
            }

            public String getTagId() {
                return tagId;
            }
        }
    }

    public static final class BidResponse {
        private final List<SeatBid.Bid> bids = new ArrayList<>();

        private BidResponse() {
        }

        /** The bids of every seat, in the order of the answer. */
        public List<SeatBid.Bid> getBids() {
            return bids;
        }

        /**
         * Each seatbid (field 2) is decoded as its own message, and each bid (field 1) inside it
         * is appended. Bids from several seats therefore end up in one flat list in the order
         * received, and an answer with no bids gives an empty list, not an error.
         */
        public static BidResponse parseFrom(byte[] data) throws IOException {
            BidResponse response = new BidResponse();
            read(data, (in, field, tag) -> {
                if (field != 2) return false;
                read(in.readByteArray(), (seat, f, t) -> {
                    if (f != 1) return false;
                    response.bids.add(SeatBid.Bid.parseFrom(seat.readByteArray()));
                    return true;
                });
                return true;
            });
            return response;
        }

        public static final class SeatBid {
            private SeatBid() {
            }

            public static final class Bid {
                /**
                 * Strings start empty and numbers at zero, so a field missing from the answer
                 * reads as "" or 0; only ext stays null when field 100 is absent.
                 */
                private String adm = "";
                private double price;
                private String nurl = "";
                private String lurl = "";
                private String burl = "";
                private int exp;
                private final List<Integer> apiValueList = new ArrayList<>();
                private BidExt ext;

                static Bid parseFrom(byte[] data) throws IOException {
                    Bid bid = new Bid();
                    read(data, (in, field, tag) -> {
                        switch (field) {
                            case 3: bid.price = in.readDouble(); return true;
                            case 5: bid.nurl = in.readString(); return true;
                            case 6: bid.adm = in.readString(); return true;
                            case 21: bid.exp = in.readInt32(); return true;
                            case 22: bid.burl = in.readString(); return true;
                            case 23: bid.lurl = in.readString(); return true;
                            // Repeated api values can arrive unpacked, one varint per tag (tag 144
                            // = (18 << 3) | 0), or packed as one length-delimited run (tag 146 =
                            // (18 << 3) | 2); the tag's wire type tells which.
                            case 18:
                                if (WireFormat.getTagWireType(tag) != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                                    bid.apiValueList.add(in.readInt32());
                                    return true;
                                }
                                // pushLimit confines reading to the run's declared length and
                                // returns the outer limit, which popLimit restores so the fields
                                // after the run parse normally. For a run of length 2 holding 7
                                // and 5, the loop adds both values and stops when no bytes are
                                // left.
                                int limit = in.pushLimit(in.readRawVarint32());
                                while (in.getBytesUntilLimit() > 0) bid.apiValueList.add(in.readInt32());
                                in.popLimit(limit);
                                return true;
                            // Each occurrence of field 100 replaces ext with a fresh one that
                            // keeps only title (1) and desc (2).
                            case 100:
                                bid.ext = new BidExt();
                                read(in.readByteArray(), (e, f, t) -> {
                                    if (f == 1) bid.ext.title = e.readString();
                                    else if (f == 2) bid.ext.desc = e.readString();
                                    return f == 1 || f == 2;
                                });
                                return true;
                            default:
                                return false;
                        }
                    });
                    return bid;
                }

                public String getAdm() {
                    return adm;
                }

                public double getPrice() {
                    return price;
                }

                public String getNurl() {
                    return nurl;
                }

                public String getLurl() {
                    return lurl;
                }

                public String getBurl() {
                    return burl;
                }

                public int getExp() {
                    return exp;
                }

                public List<Integer> getApiValueList() {
                    return apiValueList;
                }

                public BidExt getExt() {
                    return ext;
                }

                public static final class BidExt {
                    private String title = "";
                    private String desc = "";

                    public String getTitle() {
                        return title;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }
            }
        }
    }

    interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    interface FieldReader {
        /** Reads one field; false leaves it to be skipped. */
        boolean read(CodedInputStream in, int field, int tag) throws IOException;
    }

    /**
     * flush is needed because CodedOutputStream buffers internally; without it the returned array
     * could be short. An IOException here is rethrown unchecked.
     */
    static byte[] write(Writer writer) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writer.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * readTag returns 0 at the end of the input, which ends the loop. A truncated or malformed
     * message throws IOException to the caller.
     */
    static void read(byte[] data, FieldReader reader) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (!reader.read(in, WireFormat.getTagFieldNumber(tag), tag)) in.skipField(tag);
        }
    }
}
