/*
 * Formats one fine for a detailed screen. Each getter reads the wrapped fine and turns its place,
 * identifier, dates, sum and status into display text. Dates go through the date-time service with
 * fixed day and time patterns, and the pay text goes through the resource manager's format string.
 * The fine and services are set at construction, and no result is cached, so each call reads the
 * fine again.
 */
package ru.cybelio.parking.ui.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;

public class FineDetailedViewModel {

    private final Fine fine;
    private final DateTimeService dateTimeService;
    private ResourceManager resourceManager;

    public FineDetailedViewModel(Fine fine, DateTimeService dateTimeService, ResourceManager resourceManager) {
        this.fine = fine;
        this.dateTimeService = dateTimeService;
        this.resourceManager = resourceManager;
    }

    /**
     * Without a violation, the title stays the fixed fallback text. With one, it combines the
     * violation place, the fine's UIN and its sign date as dd.MM.yyyy, and the embedded newline
     * splits the text over two lines.
     */
    public String getTitle() {
        String dummy = "Не оплачена парковка в зоне";

        if(fine.getViolation() != null) {
            String abp_std_number = fine.getViolation().getPlace();
            fine.getViolation().getStart();
            fine.getViolation().getEnd();

            String format = "Не оплачена парковка: %s \nПостановление по административному нарушению №%s от %s";
            dummy = String.format(format, abp_std_number, fine.getUin(), dateTimeService.getFormattedDate(fine.getSignDate(), "dd.MM.yyyy"));
        }

        return dummy;
    }

    public String getVrp() {
        return fine.getVrp();
    }

    /**
     * A fine that starts and ends on the same day shows one date; otherwise it shows "start -
     * end". The check compares the formatted text, so different times on one day still count as
     * one date.
     */
    public String getDate() {
        String start = dateTimeService.getFormattedDate(fine.getStart(), "dd.MM.yyyy");
        String end = dateTimeService.getFormattedDate(fine.getEnd(), "dd.MM.yyyy");
        if (start.equals(end)) {
            return start;
        }
        return String.format("%s - %s", start, end);
    }

    /**
     * Always returns a range of times, even when start and end format to the same HH:mm.
     */
    public String getPeriod() {
        String start = dateTimeService.getFormattedDate(fine.getStart(), "HH:mm");
        String end = dateTimeService.getFormattedDate(fine.getEnd(), "HH:mm");

        return String.format("%s - %s", start, end);
    }

    /**
     * The total sum is divided by 100 before formatting, so 12345 becomes "123.45" in an English
     * locale. The #.00 pattern keeps two decimals but drops a zero integer part, so 50 becomes
     * ".50". The decimal separator follows the default locale.
     */
    public String getPayText(){
        NumberFormat formatter = new DecimalFormat("#.00");
        String sumToPay = formatter.format(fine.getTotalSum() / 100.0);
        return resourceManager.getString(R.string.fine_pay_text_format, sumToPay, resourceManager.getString(R.string.currency_short));
    }

    /**
     * Written as a null-safe comparison, so a null or any other status returns false.
     */
    public boolean isPaid() {
        return "paid".equals(fine.getStatus());
    }
}
