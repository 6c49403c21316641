/*
 * Keeps the app's notion of time. It measures how far the device clock is from a network time
 * server and persists three strings in LocalStorageService: the last sync moment, the network
 * offset and a chosen time zone ID. It also formats timestamps in that zone with Joda-Time.
 * needCorrectTime depends on the sync moment that getDifferenceNetworkAndLocalTime writes, while
 * the offset is stored only through setNetworkLocalDifference. Formatting methods read the zone
 * through getTimezone, which falls back to Europe/Moscow.
 */
package ru.cybelio.parking.services.datetime;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.time.TimeTCPClient;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import ru.cybelio.parking.services.storage.LocalStorageService;

public class DateTimeServiceImpl implements DateTimeService {


    private final String LAST_CORRECT_TIME = "last_correct_time";
    private final String NETWORK_LOCAL_DIFFERENCE = "network_local_difference";
    private final String CURRENT_TIMEZONE_KEY = "ru.cybelio.parking.services.datetime.current_timezone_key";
    private final String DEFAULT_TIMEZONE = "Europe/Moscow";
    /**
     * Minimum gap in milliseconds between network syncs; needCorrectTime stays false while at most
     * 6000 ms have passed since the last recorded sync.
     */
    private final long INTERVAL_SYNC_TIME_NETWORK = 6000L;
    /**
     * Passed to TimeTCPClient.setDefaultTimeout, which takes milliseconds, so connecting waits up
     * to 600 ms.
     */
    private final int TIME_TCP_CLIENT_TIMEOUT = 60 * 10;
    LocalStorageService localStorageService;

    public DateTimeServiceImpl(LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    /**
     * Returns true when no sync time is stored or more than the interval has passed. For example,
     * a stored 1000000 with now at 1004000 gives 4000, which is not over 6000, so the result is
     * false. A stored value that is not a number makes Long.parseLong throw NumberFormatException.
     */
    @Override
    public boolean needCorrectTime() {

        Date currentDateLocal = new Date();
        long currentDateTimestamp = currentDateLocal.getTime();

        String storedLastSyncDate = this.localStorageService.getData(LAST_CORRECT_TIME, "");

        boolean updateLocalTime = true;

        if (storedLastSyncDate != "") {
            long lastTime = Long.parseLong(storedLastSyncDate);
            long different = currentDateTimestamp - lastTime;
            if (different <= INTERVAL_SYNC_TIME_NETWORK) {
                updateLocalTime = false;
            }
        }
        return updateLocalTime;
    }

    /**
     * Compares the device's standard offset with the given zone's offset at this moment, both cut
     * to whole hours. Calendar.ZONE_OFFSET excludes daylight saving, while Joda's getOffset
     * includes it. An unknown zone ID makes forID throw IllegalArgumentException.
     */
    @Override
    public boolean isTimeZoneCorrected(String offsetFromTimeZoneObject) {
        Date currentDateLocal = new Date();
        DateTime currentDTLocal = new DateTime(currentDateLocal.getTime()).withZone(DateTimeZone.forID(offsetFromTimeZoneObject));
        int offsetFromTimeZone = DateTimeZone.forID(offsetFromTimeZoneObject).getOffset(currentDTLocal);

        Calendar timezone = Calendar.getInstance(); //get the local device time zone
        int offsetFromTimeZoneDevice = timezone.get(Calendar.ZONE_OFFSET);

        // Integer division truncates, so a +5:30 offset of 19800000 ms becomes 5 and half-hour
        // parts drop out of the comparison.
        offsetFromTimeZoneDevice = offsetFromTimeZoneDevice / (60 * 60 * 1000);
        offsetFromTimeZone = offsetFromTimeZone / (60 * 60 * 1000);

        return offsetFromTimeZoneDevice == offsetFromTimeZone;
    }


    /**
     * Queries a NIST server with the RFC 868 time protocol, which reports whole seconds, and
     * returns local minus network milliseconds. For example, a device 5 s ahead of the server
     * gives 5000, while a device running behind gives a negative value.
     */
    @Override
    public long getDifferenceNetworkAndLocalTime() {
        TimeTCPClient client = new TimeTCPClient();
        long differenceNetworkAndLocal = 0;
        try {
            client.setDefaultTimeout(TIME_TCP_CLIENT_TIMEOUT);
            client.connect("time-nw.nist.gov");

            final Date currentDateLocal = new Date();
            final Date currentDateNetwork = client.getDate();

            long currentDateLocalTimestamp = currentDateLocal.getTime();

            // Saved only after the server has answered, so a failed attempt leaves needCorrectTime
            // returning true.
            localStorageService.saveData(LAST_CORRECT_TIME, Long.toString(currentDateLocalTimestamp));
            client.disconnect();

            // Вычисляем разность между локальным и сетевым временем
            differenceNetworkAndLocal = currentDateLocal.getTime() - currentDateNetwork.getTime();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the method returns 0, and no sync moment is recorded.
        return differenceNetworkAndLocal;
    }

    @Override
    public long getNetworkLocalDifference() {
        // When nothing is stored the empty default is kept and the method returns 0.
        String difference = localStorageService.getData(NETWORK_LOCAL_DIFFERENCE, "");
        long result = 0;
        if (difference != "") {
            result = Long.parseLong(difference);
        }
        return result;
    }

    @Override
    public void setNetworkLocalDifference(long difference) {
        localStorageService.saveData(NETWORK_LOCAL_DIFFERENCE, Long.toString(difference));
    }

    /**
     * The first constructor argument is true only when a zone ID was stored; otherwise
     * Europe/Moscow is returned with false.
     */
    @Override
    public TimeZoneBundle getTimezone() {
        String tmz = localStorageService.getData(CURRENT_TIMEZONE_KEY, null);
        boolean setted = tmz != null;
        if (tmz == null) {
            tmz = DEFAULT_TIMEZONE;
        }
        TimeZoneBundle bundle = new TimeZoneBundle(setted, tmz);
        return bundle;
    }

    @Override
    public void setTimezone(String idTimezone) {
        localStorageService.saveData(CURRENT_TIMEZONE_KEY, idTimezone);
    }

    /**
     * Formats two instants in the stored zone. When both fall on the same calendar day it prints
     * the date once followed by two times; otherwise it prints a date and time for each end.
     */
    @Override
    public String getFormattedDateRange(long dateFrom, long dateTo) {
        TimeZoneBundle timezone = this.getTimezone();
        String datePrintFormat = "dd.MM.yyyy";
        String timePrintFormat = "HH:mm";

        DateTime dtFrom = new DateTime(dateFrom).withZone(DateTimeZone.forID(timezone.getTimezone()));
        DateTime dtTo = new DateTime(dateTo).withZone(DateTimeZone.forID(timezone.getTimezone()));


        DateTime withTimeAtStartOfDayFrom = dtFrom.withTimeAtStartOfDay();
        String dateStart = withTimeAtStartOfDayFrom.toString(datePrintFormat);
        DateTime withTimeAtStartOfDayTo = dtTo.withTimeAtStartOfDay();
        String dateEnd = withTimeAtStartOfDayTo.toString(datePrintFormat);
        String timeStart = dtFrom.toString(timePrintFormat);
        String timeEnd = dtTo.toString(timePrintFormat);

        // Days are compared as start-of-day instants in the stored zone, so two instants sharing a
        // UTC date can still count as different days here.
        if (withTimeAtStartOfDayFrom.equals(withTimeAtStartOfDayTo)) {
            return String.format("%s, c %s \u0434\u043e %s", dateStart, timeStart, timeEnd);
        }

        return String.format("c %s %s \u0434\u043e %s %s", dateStart, timeStart, dateEnd, timeEnd);
    }

    /**
     * The format string uses Joda-Time patterns, and the timestamp is shown in the stored zone or
     * Europe/Moscow.
     */
    @Override
    public String getFormattedDate(long timestamp, String format) {
        TimeZoneBundle timezone = getTimezone();
        DateTime dt = new DateTime(timestamp).withZone(DateTimeZone.forID(timezone.getTimezone()));
        return dt.toString(format);
    }

    /**
     * Связка таймЗона с его пояснениями
     */
    public class TimeZoneBundle {
        /**
         * Carries the flag getTimezone passes, which is true when a stored zone ID was found.
         */
        private final boolean isDefault;
        private final String timezone;

        public TimeZoneBundle(boolean isDefault, String timezone) {
            this.isDefault = isDefault;
            this.timezone = timezone;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public String getTimezone() {
            return timezone;
        }
    }
}
