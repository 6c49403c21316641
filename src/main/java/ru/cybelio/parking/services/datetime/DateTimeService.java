package ru.cybelio.parking.services.datetime;

/**
 * The differences are local minus network time in milliseconds. A positive value means the phone
 * runs ahead.
 */
public interface DateTimeService {
    /**
     * Нужно ли корректировать локальное время телефона
     */
    boolean needCorrectTime();

    /**
     * Сопоставляем текущий часовой пояс с вычисленным
     */
    boolean isTimeZoneCorrected(String TimeZone);

    /**
     * Получаем разницу между сетевым и локальным временем
     */
    long getDifferenceNetworkAndLocalTime();

    /**
     * Получаем разницу сохраненную локально
     */
    long getNetworkLocalDifference();

    /**
     * Устанавливаем разницу сохраненную локально
     */
    void setNetworkLocalDifference(long difference);

    /**
     * Получаем idTimezone
     */
    DateTimeServiceImpl.TimeZoneBundle getTimezone();

    /**
     * Устанавливаем idTimezone
     */
    void setTimezone(String idTimezone);

    /**
     * Получаем диапазон дат в виде строки в определенном таймЗоне
     */
    String getFormattedDateRange(long dateFrom, long dateTo);

    /**
     * Получаем timestamp в виде строки в формате в определенном таймЗоне
     */
    String getFormattedDate(long timestamp, String format);


}
