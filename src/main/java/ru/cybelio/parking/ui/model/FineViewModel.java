/*
 * Row model for a list of fines that mixes two kinds of rows. Fine rows, built by create,
 * precompute date, plate and sum text. Header rows, built by createHeader, carry only a status,
 * and their fine and texts stay null. For both kinds, getStatus maps the status string to a group
 * label.
 */
package ru.cybelio.parking.ui.model;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.services.resources.ResourceManager;

public class FineViewModel {

    /**
     * The sum is divided by 100, floored to two decimals and shown with Double's default text,
     * then a space and the short currency name. So 12300 gives "123.0", not a zero-padded
     * "123.00".
     */
    public static FineViewModel create(ResourceManager resourceManager, Fine fine, String dateTimeRange) {

        return new FineViewModel(
                fine,
                false,
                dateTimeRange,
                fine.getVrp(),
                Math.floor(fine.getTotalSum() / 100d * 100.0) / 100.0 + " " + resourceManager.getString(R.string.currency_short),
                fine.getStatus()
        );
    }

    public static FineViewModel createHeader(String status) {
        return new FineViewModel(
                null,
                true,
                null,
                null,
                null,
                status
        );
    }

    private Fine fine;
    private boolean isHeader;
    private String dateText;
    private String vrpText;
    private String sumText;
    private String status;

    private FineViewModel(Fine fine, boolean isHeader, String dateText, String vrpText, String sumText, String status) {
        this.fine = fine;
        this.isHeader = isHeader;
        this.dateText = dateText;
        this.vrpText = vrpText;
        this.sumText = sumText;
        this.status = status;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getDateText() {
        return dateText;
    }

    public String getVrpText() {
        return vrpText;
    }

    public String getSumText() {
        return sumText;
    }

    public String getStatus() {
        String dummy = "";

        // A null status, like any status not listed, returns an empty
        // string.
        switch (status == null ? "" : status){
           case "paid":
               dummy = "Оплаченные";
               break;
           case "new":
               dummy = "Новые";
               break;
           case "unknown":
               dummy = "";
               break;
       }
        return dummy;
    }

    public Fine getFine(){
        return fine;
    }
}
