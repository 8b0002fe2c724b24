package com.tom.mellelin.storages;

import org.json.JSONObject;

/**
 * One fuel station of the station lists, read from a JSON object of assets/stations.json.
 * Coordinates stay strings; OilMapFragment parses them.
 */
public class StationInfo {
    private final String address, hours, latitude, longitude, name, phone;
    private final boolean businessCard, coBrandedCard, travelCard, selfService, taxiCard;

    public StationInfo(JSONObject json) {
        address = json.optString("address");
        hours = json.optString("hours");
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
        name = json.optString("name");
        phone = json.optString("phone");
        businessCard = json.optBoolean("businessCard");
        coBrandedCard = json.optBoolean("coBrandedCard");
        travelCard = json.optBoolean("travelCard");
        selfService = json.optBoolean("selfService");
        taxiCard = json.optBoolean("taxiCard");
    }

    public String getAddress() {
        return address;
    }

    public String getHours() {
        return hours;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /** Takes the 台塑商務卡. */
    public boolean acceptsBusinessCard() {
        return businessCard;
    }

    /** Takes the 台塑聯名卡. */
    public boolean acceptsCoBrandedCard() {
        return coBrandedCard;
    }

    /** Takes the 國民旅遊卡. */
    public boolean acceptsTravelCard() {
        return travelCard;
    }

    /** Self-service; in the CPC list, a direct-operated station. */
    public boolean isSelfService() {
        return selfService;
    }

    /** Takes the Taxi卡. */
    public boolean acceptsTaxiCard() {
        return taxiCard;
    }
}
