package com.alsatro.sdk.common.proto;

import java.util.ArrayList;
import java.util.List;

/**
 * The bid request and response of the ad exchange: the impression asked for and the bids that
 * answer it.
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
        private BidRequest() {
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
        private BidResponse() {
        }

        public static final class SeatBid {
            private SeatBid() {
            }

            public static final class Bid {
                private String adm = "";
                private double price;
                private String nurl = "";
                private String lurl = "";
                private String burl = "";
                private int exp;
                private final List<Integer> apiValueList = new ArrayList<>();
                private BidExt ext;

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
}
