/*
 * Holds a user's profile: id, phone numbers, vehicles, balance and user object. The JSON "phones"
 * and "vehicles" keys are bound, through JsonStringDeserializer, to the string fields phonesJson
 * and vehiclesJson. The list fields are separate and can be set through their own setters. The
 * balance is kept raw and nullable. It is scaled by 100 for display and formatted with a currency
 * suffix from Android resources.
 */
package ru.cybelio.parking.domain;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.text.DecimalFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.deserializers.JsonStringDeserializer;

public class PersonalInfo {

    private int id;

    private List<String> phones;

    @JsonProperty("phones")
    @JsonDeserialize(using = JsonStringDeserializer.class)
    private String phonesJson;

    /**
     * Nullable raw balance; getBalance and getBalanceInKopeck treat null as 0.
     */
    private Double balance;

    private List<Vehicle> vehicles;

    @JsonProperty("vehicles")
    @JsonDeserialize(using = JsonStringDeserializer.class)
    private String vehiclesJson;

    private User user;

    public List<String> getPhones() {
        return phones;
    }

    @Nullable
    public String getPrimaryPhoneNumber() {
        // The first phone in the list is the primary one; a null or empty list gives null instead
        // of throwing.
        if (phones == null || phones.size() == 0) return null;
        return phones.get(0);
    }

    public int getId() {
        return id;
    }

    public Double getRawBalance() {
        return balance;
    }

    public double getBalance() {
        // Divides the raw value by 100, so 12345 becomes 123.45; a missing balance gives 0.0.
        return balance == null ? 0. : balance / 100.;
    }

    public double getBalanceInKopeck() {
        return balance == null ? 0. : balance;
    }

    @NotNull
    public String getBalanceString(boolean decimalFormat, boolean uppercase, Context context) {
        double roubleBalance = getBalance();
        // The "#.#" pattern keeps at most one fractional digit and drops a trailing zero, so 150.0
        // prints as "150" and 99.5 as "99.5"; the currency suffix is appended with no space,
        // upper-cased when requested.
        DecimalFormat formatter = new DecimalFormat("#.#");
        return formatter.format(roubleBalance) + (uppercase ? context.getString(R.string.currency_short).toUpperCase() : context.getString(R.string.currency_short));
    }

    @NotNull
    public String getBalanceString(boolean uppercase, Context context) {
        // Delegates to the three-argument overload, passing false as its first flag.
        return getBalanceString(false, uppercase, context);
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    @Nullable
    public String getPrimaryVehicleVrp() {
        // Takes the vrp of the first vehicle; a null or empty vehicle list gives null.
        if (vehicles == null || vehicles.size() == 0) return null;
        return vehicles.get(0).getVrp();
    }

    public User getUser() {
        return user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getVehiclesJson() {
        return vehiclesJson;
    }

    public String getPhonesJson() {
        return phonesJson;
    }

    public void setPhonesJson(String phonesJson) {
        this.phonesJson = phonesJson;
    }
}
