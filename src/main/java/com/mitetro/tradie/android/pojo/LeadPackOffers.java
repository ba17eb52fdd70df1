/*
 * Holds a named tier and its list of lead-pack offers as parsed by Gson, and defines the offer
 * type itself. The offers list starts as an empty list rather than null, and getOffers() hands out
 * that same list, not a copy. Each offer can be passed between Android components as a Parcelable,
 * and two offers are equal when their ids are equal.
 */
package com.mitetro.tradie.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class LeadPackOffers {

    @SerializedName("tier_name")
    private String myTierName;

    @SerializedName("offers")
    private final List<LeadPackOffer> myOffers = new ArrayList<>();

    public List<LeadPackOffer> getOffers() {
        return myOffers;
    }

    @Inject
    public LeadPackOffers() {}

    public String getTierName() {
        return myTierName;
    }

    public static class LeadPackOffer implements Parcelable {

        @SerializedName("offer_id")
        private int myOfferId;

        @SerializedName("offer_name")
        private String myOfferName;

        @SerializedName("price")
        private int myPrice;

        /**
         * The percentage and the discounted price arrive as separate JSON keys; nothing here
         * computes one from the other or from myPrice.
         */
        @SerializedName("discount_percentage")
        private int myDiscountedPercentage;

        @SerializedName("discounted_price")
        private int myDiscountedPrice;

        @SerializedName("expiry_period_days")
        private int myExpiryInDays;

        /**
         * Reads the fields in exactly the order writeToParcel writes them (offer id, name, price,
         * discount percentage, discounted price, expiry days). Changing one side without the other
         * shifts every later value.
         */
        protected LeadPackOffer(Parcel in) {
            myOfferId = in.readInt();
            myOfferName = in.readString();
            myPrice = in.readInt();
            myDiscountedPercentage = in.readInt();
            myDiscountedPrice = in.readInt();
            myExpiryInDays = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(myOfferId);
            dest.writeString(myOfferName);
            dest.writeInt(myPrice);
            dest.writeInt(myDiscountedPercentage);
            dest.writeInt(myDiscountedPrice);
            dest.writeInt(myExpiryInDays);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LeadPackOffer> CREATOR = new Creator<LeadPackOffer>() {
            @Override
            public LeadPackOffer createFromParcel(Parcel in) {
                return new LeadPackOffer(in);
            }

            @Override
            public LeadPackOffer[] newArray(int size) {
                return new LeadPackOffer[size];
            }
        };

        /**
         * Hashes only the offer id, matching equals, so two offers with the same id but different
         * prices count as the same entry in sets and maps.
         */
        @Override
        public int hashCode() {
            return Objects.hash(myOfferId);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            LeadPackOffer that = (LeadPackOffer) obj;
            return Objects.equals(myOfferId, that.getOfferId());
        }

        public LeadPackOffer() { }

        public int getOfferId() {
            return myOfferId;
        }

        public String getOfferName() {
            return myOfferName;
        }

        public int getPrice() {
            return myPrice;
        }

        public int getDiscountedPercentage() {
            return myDiscountedPercentage;
        }

        public int getDiscountedPrice() {
            return myDiscountedPrice;
        }

        public int getExpiryInDays() {
            return myExpiryInDays;
        }
    }

}
