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

    /** Address. */
    public String a() {
        return address;
    }

    /** Opening hours. */
    public String b() {
        return hours;
    }

    /** Latitude. */
    public String c() {
        return latitude;
    }

    /** Longitude. */
    public String d() {
        return longitude;
    }

    /** Name. */
    public String e() {
        return name;
    }

    /** Phone. */
    public String f() {
        return phone;
    }

    /** Takes the 台塑商務卡. */
    public boolean g() {
        return businessCard;
    }

    /** Takes the 台塑聯名卡. */
    public boolean h() {
        return coBrandedCard;
    }

    /** Takes the 國民旅遊卡. */
    public boolean i() {
        return travelCard;
    }

    /** Self-service; in the CPC list, a direct-operated station. */
    public boolean j() {
        return selfService;
    }

    /** Takes the Taxi卡. */
    public boolean k() {
        return taxiCard;
    }
}
