/*
 * Collects the settings for one astrology calculation in plain int fields plus one or two
 * KundaliData charts, and turns them into a single text request. Each nested holder class gives a
 * fixed set of int codes that start at 1, so a field left at 0 counts as unset and toQueryString
 * skips it. toQueryString reads the fields in a fixed order, maps each code to a StringConstants
 * token and writes every pair as key=(value), with a space after each pair. The chart's location,
 * date and ayanamsha are written as semicolon-separated lists, with one entry per chart. Callers
 * fill the protected fields and then call toQueryString. Nothing here checks that a code is in
 * range before it is used.
 */
package com.jalrovio.drikastrolib.jni;

import android.content.Context;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Mutable request holder with no synchronization. The int fields below are interpreted through the
 * nested code classes, and toQueryString reads them all in one pass without changing any of them.
 */
public final class JyotishaRequest {

    /**
     * Codes read from sunriseSnapshot to choose the sunrise snapshot token. MIDDLE_LIMB and EDGES
     * have their own cases. EDGES_ZERO_REFRACTION, and any other non-zero code, falls to the
     * default branch, which also gives the edgesZeroRefraction token.
     */
    public static final class RequestMode {
        public static final int MIDDLE_LIMB = 1;
        public static final int EDGES_ZERO_REFRACTION = 2;
        public static final int EDGES = 3;
        /**
         * Holds the codes in declaration order and is private, so callers can reach the table only
         * through values().
         */
        private static final int[] VALUES = {MIDDLE_LIMB, EDGES_ZERO_REFRACTION, EDGES};

        /**
         * Returns a fresh copy on every call, so a caller that changes the returned array cannot
         * alter the shared table or what later callers see.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        /**
         * All members are static and the class is final, so no instance or subclass is needed. The
         * constructor only keeps the default public one from being generated.
         */
        protected RequestMode() {
        }
    }

    /**
     * Codes read from jyotishaService, but only when calendarType is RequestCalendar.JYOTISHA. Every
     * code from 1 to 7 has its own service token, so here the declaration order and the switch
     * cases cover the same set.
     */
    public static final class RequestStyle {
        public static final int ASHTAKUTA_MILAN = 1;
        public static final int PUROTHAM = 2;
        public static final int LAGNA_TABLE = 3;
        public static final int UDAYA_LAGNA_BEGIN_MOMENT = 4;
        public static final int ASHTTOTARI_DASHA = 5;
        public static final int VIMSHOTTARI_DASHA = 6;
        public static final int JOGINI_DASHA = 7;
        private static final int[] VALUES = {ASHTAKUTA_MILAN, PUROTHAM, LAGNA_TABLE, UDAYA_LAGNA_BEGIN_MOMENT,
                ASHTTOTARI_DASHA, VIMSHOTTARI_DASHA, JOGINI_DASHA};

        public static int[] values() {
            return VALUES.clone();
        }

        protected RequestStyle() {
        }
    }

    /**
     * Codes held in calendarType. Any non-zero code makes toQueryString write a serviceGroup pair
     * and then a service pair. The code also decides which other field picks the service: panchangService,
     * muhurtaService, festivalService, planetaryService or jyotishaService.
     */
    public static final class RequestCalendar {
        public static final int PANCHANG = 1;
        public static final int MUHURTA = 2;
        public static final int FESTIVALS = 3;
        public static final int PLANETARY = 4;
        public static final int JYOTISHA = 5;
        private static final int[] VALUES = {PANCHANG, MUHURTA, FESTIVALS, PLANETARY, JYOTISHA};

        public static int[] values() {
            return VALUES.clone();
        }

        protected RequestCalendar() {
        }
    }

    /**
     * Codes read from timeFormat to choose the time format token. HHMM_ROUNDED has no case of its
     * own and reaches the rounded token through the default branch, together with any code outside
     * 1 to 8.
     */
    public static final class RequestTimeFormat {
        public static final int RAW_MOMENTS_UNI = 1;
        public static final int HHMM = 2;
        public static final int HHMMSS = 3;
        public static final int HHMM_ROUNDED = 4;
        public static final int HHMM_AMPM = 5;
        public static final int HHMMSS_AMPM = 6;
        public static final int HHMM_ROUNDED_AMPM = 7;
        public static final int DDMMYYYY_HHMMSS_UNI = 8;
        private static final int[] VALUES = {RAW_MOMENTS_UNI, HHMM, HHMMSS, HHMM_ROUNDED, HHMM_AMPM,
                HHMMSS_AMPM, HHMM_ROUNDED_AMPM, DDMMYYYY_HHMMSS_UNI};

        public static int[] values() {
            return VALUES.clone();
        }

        protected RequestTimeFormat() {
        }
    }

    /**
     * Codes read from festivalService, but only when calendarType is RequestCalendar.FESTIVALS. All nine
     * codes map to a service token, even though the switch lists FESTIVAL_DETAILS before
     * GROUP_FESTIVALS.
     */
    public static final class CalendarField {
        public static final int YEAR_FESTIVALS = 1;
        public static final int MONTH_FESTIVALS = 2;
        public static final int MONTH_FESTIVALS_COLLECTION = 3;
        public static final int PADDED_MONTH_FESTIVALS = 4;
        public static final int DAY_FESTIVALS = 5;
        public static final int DAY_FESTIVALS_COLLECTION = 6;
        public static final int COMING_FESTIVALS = 7;
        public static final int GROUP_FESTIVALS = 8;
        public static final int FESTIVAL_DETAILS = 9;
        private static final int[] VALUES = {YEAR_FESTIVALS, MONTH_FESTIVALS, MONTH_FESTIVALS_COLLECTION,
                PADDED_MONTH_FESTIVALS, DAY_FESTIVALS, DAY_FESTIVALS_COLLECTION, COMING_FESTIVALS,
                GROUP_FESTIVALS, FESTIVAL_DETAILS};

        public static int[] values() {
            return VALUES.clone();
        }

        protected CalendarField() {
        }
    }

    /**
     * Codes read from muhurtaService, but only when calendarType is RequestCalendar.MUHURTA. Only
     * CHOGHADIYA through GOWRI_PANCHANGAM have cases, so NONE and END leave the service value
     * null.
     */
    public static final class DayPart {
        public static final int NONE = 1;
        public static final int CHOGHADIYA = 2;
        public static final int HORA = 3;
        public static final int DO_GHATI = 4;
        public static final int GOWRI_PANCHANGAM = 5;
        public static final int END = 6;
        private static final int[] VALUES = {NONE, CHOGHADIYA, HORA, DO_GHATI, GOWRI_PANCHANGAM, END};

        public static int[] values() {
            return VALUES.clone();
        }

        protected DayPart() {
        }
    }

    /**
     * Codes read from arithmetic to choose the arithmetic token. MODERN_CALC has no case of its
     * own and is produced by the default branch, as is any unknown non-zero code.
     */
    public static final class RequestPrecision {
        public static final int MODERN_CALC = 1;
        public static final int SURYA_SIDDHANTA = 2;
        public static final int SOLAR_VSOP87 = 3;
        public static final int AVOID_SOLAR_VSOP87 = 4;
        private static final int[] VALUES = {MODERN_CALC, SURYA_SIDDHANTA, SOLAR_VSOP87, AVOID_SOLAR_VSOP87};

        public static int[] values() {
            return VALUES.clone();
        }

        protected RequestPrecision() {
        }
    }

    /**
     * Codes read from monthSystem to choose the month system token. Only PURNIMANTA is matched.
     * AMANTA, and every other non-zero code, reaches amanta through the default branch.
     */
    public static final class SignOrder {
        public static final int AMANTA = 1;
        public static final int PURNIMANTA = 2;
        private static final int[] VALUES = {AMANTA, PURNIMANTA};

        public static int[] values() {
            return VALUES.clone();
        }

        protected SignOrder() {
        }
    }

    /**
     * Codes read from windowRange for the window range pair. GREGORIAN_DATE, REGIONAL and MONTHLY
     * have cases. NONE has no case and no default applies, so it leaves the value null.
     */
    public static final class SeasonType {
        public static final int NONE = 1;
        public static final int GREGORIAN_DATE = 2;
        public static final int REGIONAL = 3;
        public static final int MONTHLY = 4;
        private static final int[] VALUES = {NONE, GREGORIAN_DATE, REGIONAL, MONTHLY};

        public static int[] values() {
            return VALUES.clone();
        }

        protected SeasonType() {
        }
    }

    /**
     * Codes read from festivalName for the festival name pair. NONE has no case, so the value
     * keeps its empty-string start. For example, festivalName 1 writes the festival name key with
     * empty parentheses.
     */
    public static final class PanchangType {
        public static final int NONE = 1;
        public static final int SOLAR_ECLIPSE_CENTRAL_LINE = 2;
        public static final int SOLAR_ECLIPSE_TOTAL_NORTH_LINE = 3;
        public static final int SOLAR_ECLIPSE_TOTAL_SOUTH_LINE = 4;
        public static final int SOLAR_ECLIPSE_PARTIAL_NORTH_LINE = 5;
        public static final int SOLAR_ECLIPSE_PARTIAL_SOUTH_LINE = 6;
        public static final int HOLIKA_DAHANA = 7;
        public static final int HOLI = 8;
        public static final int LUNAR_ECLIPSE = 9;
        public static final int SOLAR_ECLIPSE = 10;
        private static final int[] VALUES = {NONE, SOLAR_ECLIPSE_CENTRAL_LINE, SOLAR_ECLIPSE_TOTAL_NORTH_LINE,
                SOLAR_ECLIPSE_TOTAL_SOUTH_LINE, SOLAR_ECLIPSE_PARTIAL_NORTH_LINE, SOLAR_ECLIPSE_PARTIAL_SOUTH_LINE,
                HOLIKA_DAHANA, HOLI, LUNAR_ECLIPSE, SOLAR_ECLIPSE};

        public static int[] values() {
            return VALUES.clone();
        }

        protected PanchangType() {
        }
    }

    /**
     * Codes read from panchangService, but only when calendarType is RequestCalendar.PANCHANG. Codes 2 to
     * 14 each choose a service token. NONE (1) has no case, so it leaves the service value null.
     */
    public static final class MuhurtaType {
        public static final int NONE = 1;
        public static final int SUNRISE = 2;
        public static final int SUNSET = 3;
        public static final int MOONRISE = 4;
        public static final int MOONSET = 5;
        public static final int MOONSIGN = 6;
        public static final int NAKSHATRA = 7;
        public static final int MUHURTA_TRIPLET = 8;
        public static final int MONTH_PANCHANGAM = 9;
        public static final int DAINIKA_PANCHANGAM = 10;
        public static final int GREGORIAN_DATE = 11;
        public static final int REGIONAL_DATE = 12;
        public static final int REGIONAL_BIRTHDAY = 13;
        public static final int VINCHUDO = 14;
        private static final int[] VALUES = {NONE, SUNRISE, SUNSET, MOONRISE, MOONSET, MOONSIGN, NAKSHATRA,
                MUHURTA_TRIPLET, MONTH_PANCHANGAM, DAINIKA_PANCHANGAM, GREGORIAN_DATE, REGIONAL_DATE,
                REGIONAL_BIRTHDAY, VINCHUDO};

        public static int[] values() {
            return VALUES.clone();
        }

        protected MuhurtaType() {
        }
    }

    /**
     * Codes read from upavasa for the daPartnerKey pair. Codes 2 to 23 each have a token.
     * NONE and END have no case, so they leave the value null.
     */
    public static final class HoroscopeSection {
        public static final int NONE = 1;
        public static final int EKADASHI = 2;
        public static final int PRADOSHA = 3;
        public static final int SANKASHTI = 4;
        public static final int VINAYAKA = 5;
        public static final int SANKRANTI = 6;
        public static final int KALASHTAMI = 7;
        public static final int DURGASHTAMI = 8;
        public static final int SHIVARATRI = 9;
        public static final int SATYANARAYANA = 10;
        public static final int PURNIMA_UPAVASA = 11;
        public static final int DARSHA_AMAVASYA = 12;
        public static final int PURNIMA = 13;
        public static final int AMAVASYA = 14;
        public static final int ROHINI = 15;
        public static final int KARTHIKAI = 16;
        public static final int SKANDA_SHASHTHI = 17;
        public static final int CHANDRA_DARSHANA = 18;
        public static final int PITRU_PAKSHA = 19;
        public static final int DASHAVATARA = 20;
        public static final int MAHAVIDHYA = 21;
        public static final int SHRAVANA_SOMAWARA = 22;
        public static final int SHRAVANA_MANGALA_GAURI = 23;
        public static final int END = 24;
        private static final int[] VALUES = {NONE, EKADASHI, PRADOSHA, SANKASHTI, VINAYAKA, SANKRANTI,
                KALASHTAMI, DURGASHTAMI, SHIVARATRI, SATYANARAYANA, PURNIMA_UPAVASA, DARSHA_AMAVASYA, PURNIMA,
                AMAVASYA, ROHINI, KARTHIKAI, SKANDA_SHASHTHI, CHANDRA_DARSHANA, PITRU_PAKSHA, DASHAVATARA,
                MAHAVIDHYA, SHRAVANA_SOMAWARA, SHRAVANA_MANGALA_GAURI, END};

        public static int[] values() {
            return VALUES.clone();
        }

        protected HoroscopeSection() {
        }
    }

    /**
     * Codes read from clockType for the clock type pair. Only VEDIC is matched. NONE and
     * MODERN_SYSTEM both reach modernSystem through the default branch.
     */
    public static final class SortOrder {
        public static final int NONE = 1;
        public static final int MODERN_SYSTEM = 2;
        public static final int VEDIC = 3;
        private static final int[] VALUES = {NONE, MODERN_SYSTEM, VEDIC};

        public static int[] values() {
            return VALUES.clone();
        }

        protected SortOrder() {
        }
    }

    /**
     * Codes read from vendor for the vendor pair. The three vendor codes have cases. NONE and
     * END have none, so they leave the value null.
     */
    public static final class SunPosition {
        public static final int NONE = 1;
        public static final int PRIMARY_VENDOR = 2;
        public static final int SECONDARY_VENDOR = 3;
        public static final int TERTIARY_VENDOR = 4;
        public static final int END = 5;
        private static final int[] VALUES = {NONE, PRIMARY_VENDOR, SECONDARY_VENDOR, TERTIARY_VENDOR, END};

        public static int[] values() {
            return VALUES.clone();
        }

        protected SunPosition() {
        }
    }

    /**
     * Codes read from festivalSet for the calendar key pair. Codes 2 to 13 each have a token. NONE
     * and END have no case, so they leave the value null.
     */
    public static final class DashaPeriod {
        public static final int NONE = 1;
        public static final int CHAITRA_NAVRATRI = 2;
        public static final int ASHADHA_NAVRATRI = 3;
        public static final int ASHWINA_NAVRATRI = 4;
        public static final int MAGHA_NAVRATRI = 5;
        public static final int DASARA = 6;
        public static final int DEEPAVALI = 7;
        public static final int FESTIVAL_SET_SEVEN = 8;
        public static final int FESTIVAL_SET_EIGHT = 9;
        public static final int FESTIVAL_SET_NINE = 10;
        public static final int FESTIVAL_SET_TEN = 11;
        public static final int FESTIVAL_SET_ELEVEN = 12;
        public static final int FESTIVAL_SET_TWELVE = 13;
        public static final int END = 14;
        private static final int[] VALUES = {NONE, CHAITRA_NAVRATRI, ASHADHA_NAVRATRI, ASHWINA_NAVRATRI,
                MAGHA_NAVRATRI, DASARA, DEEPAVALI, FESTIVAL_SET_SEVEN, FESTIVAL_SET_EIGHT, FESTIVAL_SET_NINE,
                FESTIVAL_SET_TEN, FESTIVAL_SET_ELEVEN, FESTIVAL_SET_TWELVE, END};

        public static int[] values() {
            return VALUES.clone();
        }

        protected DashaPeriod() {
        }
    }

    /**
     * Codes read from school for the daSchoolKey pair. Codes 2 to 15 each have a token. NONE
     * and END have no case, so they leave the value null.
     */
    public static final class ChartView {
        public static final int NONE = 1;
        public static final int HINDU = 2;
        public static final int INDIAN = 3;
        public static final int TELUGU = 4;
        public static final int GUJARATI = 5;
        public static final int KANNADA = 6;
        public static final int MARATHI = 7;
        public static final int JAIN = 8;
        public static final int TAMIL = 9;
        public static final int MALAYALAM = 10;
        public static final int BENGALI = 11;
        public static final int ORIYA = 12;
        public static final int NEPALI = 13;
        public static final int ISKCON_SECT = 14;
        public static final int ISLAMIC = 15;
        public static final int END = 16;
        private static final int[] VALUES = {NONE, HINDU, INDIAN, TELUGU, GUJARATI, KANNADA, MARATHI, JAIN,
                TAMIL, MALAYALAM, BENGALI, ORIYA, NEPALI, ISKCON_SECT, ISLAMIC, END};

        public static int[] values() {
            return VALUES.clone();
        }

        protected ChartView() {
        }
    }

    /**
     * Codes read from planetaryService, but only when calendarType is RequestCalendar.PLANETARY. Each of
     * the 24 codes maps to its own service token.
     */
    public static final class AstroDetail {
        public static final int PLANETARY_POSITIONS = 1;
        public static final int PLANETARY_COMBUSTION = 2;
        public static final int PLANETARY_STATIONS = 3;
        public static final int PLANETARY_TRANSITS = 4;
        public static final int MOON_COMBUSTION = 5;
        public static final int MERCURY_COMBUSTION = 6;
        public static final int VENUS_COMBUSTION = 7;
        public static final int MARS_COMBUSTION = 8;
        public static final int JUPITER_COMBUSTION = 9;
        public static final int SATURN_COMBUSTION = 10;
        public static final int ANGULAR_SEPARATION = 11;
        public static final int MERCURY_STATIONS = 12;
        public static final int VENUS_STATIONS = 13;
        public static final int MARS_STATIONS = 14;
        public static final int JUPITER_STATIONS = 15;
        public static final int SATURN_STATIONS = 16;
        public static final int MOON_TRANSITS = 17;
        public static final int SUN_TRANSITS = 18;
        public static final int MERCURY_TRANSITS = 19;
        public static final int VENUS_TRANSITS = 20;
        public static final int MARS_TRANSITS = 21;
        public static final int JUPITER_TRANSITS = 22;
        public static final int SATURN_TRANSITS = 23;
        public static final int RAHU_TRANSITS = 24;
        private static final int[] VALUES = {PLANETARY_POSITIONS, PLANETARY_COMBUSTION, PLANETARY_STATIONS,
                PLANETARY_TRANSITS, MOON_COMBUSTION, MERCURY_COMBUSTION, VENUS_COMBUSTION, MARS_COMBUSTION,
                JUPITER_COMBUSTION, SATURN_COMBUSTION, ANGULAR_SEPARATION, MERCURY_STATIONS, VENUS_STATIONS,
                MARS_STATIONS, JUPITER_STATIONS, SATURN_STATIONS, MOON_TRANSITS, SUN_TRANSITS, MERCURY_TRANSITS,
                VENUS_TRANSITS, MARS_TRANSITS, JUPITER_TRANSITS, SATURN_TRANSITS, RAHU_TRANSITS};

        public static int[] values() {
            return VALUES.clone();
        }

        protected AstroDetail() {
        }
    }

    /**
     * Kept from the constructor. No method in this class reads it after that.
     */
    protected Context appContext;
    /**
     * Set in the constructor, so the location, date, ayanamsha and date type pairs are written
     * unless a caller sets it to null. Its geoData and dateTime must be set, because the helpers
     * use them directly.
     */
    protected KundaliData primaryChart;
    /**
     * Optional second chart. When it is non-null and primaryChart is also set, each of the
     * location, date and ayanamsha lists gets a second entry after the primary one.
     */
    protected KundaliData secondaryChart;
    /**
     * Holds a MuhurtaType code. It is only consulted when calendarType is PANCHANG.
     */
    protected int panchangService;
    /**
     * Holds a DayPart code. It is only consulted when calendarType is MUHURTA.
     */
    protected int muhurtaService;
    /**
     * Holds a CalendarField code. It is only consulted when calendarType is FESTIVALS.
     */
    protected int festivalService;
    /**
     * Holds an AstroDetail code. It is only consulted when calendarType is PLANETARY.
     */
    protected int planetaryService;
    protected int clockType;
    /**
     * Holds a RequestStyle code. It is only consulted when calendarType is JYOTISHA.
     */
    protected int jyotishaService;
    /**
     * Holds a SeasonType code for the window range pair. A value of 0 leaves that pair out.
     */
    protected int windowRange;
    protected int calendarType;
    /**
     * Holds a RequestMode code for the sunrise snapshot pair. A value of 0 leaves that pair out.
     */
    protected int sunriseSnapshot;
    /**
     * Holds a PanchangType code for the festival name pair. A value of 0 leaves that pair out.
     */
    protected int festivalName;
    /**
     * Holds a RequestTimeFormat code for the time format pair. A value of 0 leaves that pair out.
     */
    protected int timeFormat;
    /**
     * Holds a SignOrder code for the month system pair. A value of 0 leaves that pair out.
     */
    protected int monthSystem;
    /**
     * Holds a RequestPrecision code for the arithmetic pair. A value of 0 leaves that pair out.
     */
    protected int arithmetic;
    /**
     * Holds a ChartView code. The next three fields follow the same pattern: upavasa holds
     * HoroscopeSection, festivalSet holds DashaPeriod and vendor holds SunPosition codes, and 0
     * leaves the pair out.
     */
    protected int school;
    protected int upavasa;
    protected int festivalSet;
    protected int vendor;
    /**
     * Always written as the last pair under inputBitmapKey, in decimal form from String.valueOf.
     * It is written even when it is still 0.
     */
    protected long timestamp;
    /**
     * When null, the tailed data pair is left out. When the list is empty, the pair is still
     * written, with nothing between the parentheses.
     */
    protected ArrayList<String> labels;
    /**
     * When null, the personalized events pair is left out. The values are joined with commas in
     * list order.
     */
    protected ArrayList<Long> sessionIds;

    /**
     * Creates the primary chart here, so a new request always carries a chart for the location,
     * date and ayanamsha pairs. The caller sets the secondary chart separately.
     */
    public JyotishaRequest(Context context) {
        this.appContext = context;
        this.primaryChart = new KundaliData(context);
    }

    /**
     * Builds the space-separated request string of key=(value) parameters from the fields that are set.
     */
    public final String toQueryString() {
        // Output order is fixed: service group, service, festival name, sunrise snapshot, location
        // list, date list, ayanamsha list, date type, clock type, time format, month system,
        // arithmetic, school, partner, calendar, window range, vendor, session ids, labels and
        // finally the timestamp. Each block copies the text so far into a new builder, adds its
        // pair and a space, and stores the result back into requestParam.
        String dataString = null;
        // Accumulates the request text. Each optional block appends to whatever earlier blocks
        // left here, so the blocks depend on running in this order. It starts empty, so the first
        // block that applies begins the text.
        String requestParam = "";
        // Only a non-zero calendarType produces the serviceGroup and service pairs. Without it the
        // request starts at whichever later block applies first.
        if (calendarType != 0) {
            StringBuilder sb = new StringBuilder();
            String serviceGroup = null;
            // This first switch picks only the group token. A code outside 1 to 5 leaves
            // serviceGroup null.
            switch (calendarType) {
                case RequestCalendar.PANCHANG:
                    serviceGroup = StringConstants.panchang;
                    break;
                case RequestCalendar.MUHURTA:
                    serviceGroup = StringConstants.muhurta;
                    break;
                case RequestCalendar.FESTIVALS:
                    serviceGroup = StringConstants.festivals;
                    break;
                case RequestCalendar.PLANETARY:
                    serviceGroup = StringConstants.planetary;
                    break;
                case RequestCalendar.JYOTISHA:
                    serviceGroup = StringConstants.jyotisha;
                    break;
            }
            // appendParam turns the key and token into key=(token). The space that follows
            // separates this pair from the next one.
            sb.append(appendParam(StringConstants.serviceGroupKey, serviceGroup)).append(StringConstants.spaceChar);
            requestParam = sb.toString();
            StringBuilder service = new StringBuilder();
            service.append(requestParam);
            String service1 = null;
            // This second switch picks the service token. Which field it reads depends on the
            // group: for example, calendarType 2 with muhurtaService 3 chooses the hora token, while
            // calendarType 1 reads panchangService instead.
            switch (calendarType) {
                case RequestCalendar.PANCHANG:
                    // panchangService is compared against MuhurtaType codes here. Any code without a case,
                    // including NONE, leaves service1 null.
                    switch (panchangService) {
                        case MuhurtaType.SUNRISE:
                            service1 = StringConstants.sunrise;
                            break;
                        case MuhurtaType.SUNSET:
                            service1 = StringConstants.sunset;
                            break;
                        case MuhurtaType.MOONRISE:
                            service1 = StringConstants.moonrise;
                            break;
                        case MuhurtaType.MOONSET:
                            service1 = StringConstants.moonset;
                            break;
                        case MuhurtaType.MOONSIGN:
                            service1 = StringConstants.moonsign;
                            break;
                        case MuhurtaType.NAKSHATRA:
                            service1 = StringConstants.nakshatra;
                            break;
                        case MuhurtaType.MUHURTA_TRIPLET:
                            service1 = StringConstants.muhurtaTriplet;
                            break;
                        case MuhurtaType.MONTH_PANCHANGAM:
                            service1 = StringConstants.monthPanchangamKey;
                            break;
                        case MuhurtaType.DAINIKA_PANCHANGAM:
                            service1 = StringConstants.dainikaPanchangamKey;
                            break;
                        case MuhurtaType.GREGORIAN_DATE:
                            service1 = StringConstants.gregorianDateKey;
                            break;
                        case MuhurtaType.REGIONAL_DATE:
                            service1 = StringConstants.regionalDateKey;
                            break;
                        case MuhurtaType.REGIONAL_BIRTHDAY:
                            service1 = StringConstants.regionalBirthday;
                            break;
                        case MuhurtaType.VINCHUDO:
                            service1 = StringConstants.vinchudo;
                            break;
                    }
                    break;
                case RequestCalendar.MUHURTA:
                    // muhurtaService is compared against DayPart codes here. Only codes 2 to 5 set a
                    // service.
                    switch (muhurtaService) {
                        case DayPart.CHOGHADIYA:
                            service1 = StringConstants.choghadiya;
                            break;
                        case DayPart.HORA:
                            service1 = StringConstants.hora;
                            break;
                        case DayPart.DO_GHATI:
                            service1 = StringConstants.doGhati;
                            break;
                        case DayPart.GOWRI_PANCHANGAM:
                            service1 = StringConstants.gowriPanchangam;
                            break;
                    }
                    break;
                case RequestCalendar.FESTIVALS:
                    // festivalService is compared against CalendarField codes here. All nine codes have a
                    // case.
                    switch (festivalService) {
                        case CalendarField.YEAR_FESTIVALS:
                            service1 = StringConstants.yearFestivals;
                            break;
                        case CalendarField.MONTH_FESTIVALS:
                            service1 = StringConstants.monthFestivals;
                            break;
                        case CalendarField.MONTH_FESTIVALS_COLLECTION:
                            service1 = StringConstants.monthFestivalsCollection;
                            break;
                        case CalendarField.PADDED_MONTH_FESTIVALS:
                            service1 = StringConstants.paddedMonthFestivalsKey;
                            break;
                        case CalendarField.DAY_FESTIVALS:
                            service1 = StringConstants.dayFestivals;
                            break;
                        case CalendarField.DAY_FESTIVALS_COLLECTION:
                            service1 = StringConstants.dayFestivalsCollection;
                            break;
                        case CalendarField.COMING_FESTIVALS:
                            service1 = StringConstants.comingFestivalsKey;
                            break;
                        case CalendarField.FESTIVAL_DETAILS:
                            service1 = StringConstants.festivalDetails;
                            break;
                        case CalendarField.GROUP_FESTIVALS:
                            service1 = StringConstants.groupFestivals;
                            break;
                    }
                    break;
                case RequestCalendar.PLANETARY:
                    // planetaryService is compared against AstroDetail codes here. Each of the 24 codes
                    // selects a distinct service token.
                    switch (planetaryService) {
                        case AstroDetail.PLANETARY_POSITIONS:
                            service1 = StringConstants.planetaryPositions;
                            break;
                        case AstroDetail.PLANETARY_COMBUSTION:
                            service1 = StringConstants.planetaryCombustion;
                            break;
                        case AstroDetail.PLANETARY_STATIONS:
                            service1 = StringConstants.planetaryStations;
                            break;
                        case AstroDetail.PLANETARY_TRANSITS:
                            service1 = StringConstants.planetaryTransits;
                            break;
                        case AstroDetail.MOON_COMBUSTION:
                            service1 = StringConstants.moonCombustion;
                            break;
                        case AstroDetail.MERCURY_COMBUSTION:
                            service1 = StringConstants.mercuryCombustion;
                            break;
                        case AstroDetail.VENUS_COMBUSTION:
                            service1 = StringConstants.venusCombustion;
                            break;
                        case AstroDetail.MARS_COMBUSTION:
                            service1 = StringConstants.marsCombustion;
                            break;
                        case AstroDetail.JUPITER_COMBUSTION:
                            service1 = StringConstants.jupiterCombustion;
                            break;
                        case AstroDetail.SATURN_COMBUSTION:
                            service1 = StringConstants.saturnCombustion;
                            break;
                        case AstroDetail.ANGULAR_SEPARATION:
                            service1 = StringConstants.angularSeparation;
                            break;
                        case AstroDetail.MERCURY_STATIONS:
                            service1 = StringConstants.mercuryStations;
                            break;
                        case AstroDetail.VENUS_STATIONS:
                            service1 = StringConstants.venusStations;
                            break;
                        case AstroDetail.MARS_STATIONS:
                            service1 = StringConstants.marsStations;
                            break;
                        case AstroDetail.JUPITER_STATIONS:
                            service1 = StringConstants.jupiterStations;
                            break;
                        case AstroDetail.SATURN_STATIONS:
                            service1 = StringConstants.saturnStations;
                            break;
                        case AstroDetail.MOON_TRANSITS:
                            service1 = StringConstants.moonTransits;
                            break;
                        case AstroDetail.SUN_TRANSITS:
                            service1 = StringConstants.sunTransits;
                            break;
                        case AstroDetail.MERCURY_TRANSITS:
                            service1 = StringConstants.mercuryTransits;
                            break;
                        case AstroDetail.VENUS_TRANSITS:
                            service1 = StringConstants.venusTransits;
                            break;
                        case AstroDetail.MARS_TRANSITS:
                            service1 = StringConstants.marsTransits;
                            break;
                        case AstroDetail.JUPITER_TRANSITS:
                            service1 = StringConstants.jupiterTransits;
                            break;
                        case AstroDetail.SATURN_TRANSITS:
                            service1 = StringConstants.saturnTransits;
                            break;
                        case AstroDetail.RAHU_TRANSITS:
                            service1 = StringConstants.rahuTransits;
                            break;
                    }
                    break;
                case RequestCalendar.JYOTISHA:
                    // jyotishaService is compared against RequestStyle codes here. VIMSHOTTARI_DASHA is
                    // listed before ASHTTOTARI_DASHA, but each case matches only its own code, so
                    // the order has no effect.
                    switch (jyotishaService) {
                        case RequestStyle.ASHTAKUTA_MILAN:
                            service1 = StringConstants.ashtakutaMilan;
                            break;
                        case RequestStyle.PUROTHAM:
                            service1 = StringConstants.purotham;
                            break;
                        case RequestStyle.LAGNA_TABLE:
                            service1 = StringConstants.lagnaTable;
                            break;
                        case RequestStyle.UDAYA_LAGNA_BEGIN_MOMENT:
                            service1 = StringConstants.udayaLagnaBeginMoment;
                            break;
                        case RequestStyle.VIMSHOTTARI_DASHA:
                            service1 = StringConstants.vimshottariDasha;
                            break;
                        case RequestStyle.ASHTTOTARI_DASHA:
                            service1 = StringConstants.ashttotariDasha;
                            break;
                        case RequestStyle.JOGINI_DASHA:
                            service1 = StringConstants.joginiDasha;
                            break;
                    }
                    break;
            }
            // service1 is passed to appendParam in the same way as a chosen token; when it stayed
            // null, no service pair is written.
            service.append(appendParam(StringConstants.serviceNameKey, service1)).append(StringConstants.spaceChar);
            requestParam = service.toString();
        }
        // festivalNameKey2 starts as an empty string rather than null, so a code with no case, such as
        // PanchangType.NONE, still produces the festival name key with empty parentheses.
        if (festivalName != 0) {
            StringBuilder festivalNameKey = new StringBuilder();
            festivalNameKey.append(requestParam);
            String festivalNameKey2 = "";
            switch (festivalName) {
                case PanchangType.SOLAR_ECLIPSE_CENTRAL_LINE:
                    festivalNameKey2 = StringConstants.solarEclipseCentralLine;
                    break;
                case PanchangType.SOLAR_ECLIPSE_TOTAL_NORTH_LINE:
                    festivalNameKey2 = StringConstants.solarEclipseTotalNorthLine;
                    break;
                case PanchangType.SOLAR_ECLIPSE_TOTAL_SOUTH_LINE:
                    festivalNameKey2 = StringConstants.solarEclipseTotalSouthLine;
                    break;
                case PanchangType.SOLAR_ECLIPSE_PARTIAL_NORTH_LINE:
                    festivalNameKey2 = StringConstants.solarEclipsePartialNorthLine;
                    break;
                case PanchangType.SOLAR_ECLIPSE_PARTIAL_SOUTH_LINE:
                    festivalNameKey2 = StringConstants.solarEclipsePartialSouthLine;
                    break;
                case PanchangType.HOLIKA_DAHANA:
                    festivalNameKey2 = StringConstants.holikaDahana;
                    break;
                case PanchangType.HOLI:
                    festivalNameKey2 = StringConstants.holi;
                    break;
                case PanchangType.LUNAR_ECLIPSE:
                    festivalNameKey2 = StringConstants.lunarEclipse;
                    break;
                case PanchangType.SOLAR_ECLIPSE:
                    festivalNameKey2 = StringConstants.solarEclipse;
                    break;
            }
            festivalNameKey.append(appendParam(StringConstants.festivalNameKey, festivalNameKey2)).append(StringConstants.spaceChar);
            requestParam = festivalNameKey.toString();
        }
        // Only MIDDLE_LIMB and EDGES are matched explicitly. Code 2 and any other non-zero code
        // reach the zero-refraction token through the default branch.
        if (sunriseSnapshot != 0) {
            StringBuilder sunriseSnapShotKey = new StringBuilder();
            sunriseSnapShotKey.append(requestParam);
            String sunriseSnapShotKey2;
            switch (sunriseSnapshot) {
                case RequestMode.MIDDLE_LIMB:
                    sunriseSnapShotKey2 = StringConstants.middleLimb;
                    break;
                case RequestMode.EDGES:
                    sunriseSnapShotKey2 = StringConstants.edges;
                    break;
                default:
                    sunriseSnapShotKey2 = StringConstants.edgesZeroRefraction;
                    break;
            }
            sunriseSnapShotKey.append(appendParam(StringConstants.sunriseSnapshotKey, sunriseSnapShotKey2)).append(StringConstants.spaceChar);
            requestParam = sunriseSnapShotKey.toString();
        }
        // This one condition controls four pairs: location, input date, ayanamsha and date type. A
        // null primaryChart drops all four, even when secondaryChart is set.
        if (primaryChart != null) {
            StringBuilder geoDataKey = new StringBuilder();
            geoDataKey.append(requestParam);
            // The list always has the primary chart's entry first. With both charts set, the pair
            // reads geoDataKey=(primary);(secondary).
            Vector<String> geoDataKey2 = new Vector<String>();
            geoDataKey2.add(coordsParam(this.primaryChart));
            if (secondaryChart != null) {
                geoDataKey2.add(coordsParam(secondaryChart));
            }
            geoDataKey.append(appendParamList(StringConstants.geoDataKey, geoDataKey2)).append(StringConstants.spaceChar);
            requestParam = geoDataKey.toString();
            StringBuilder inputDatetimeKey = new StringBuilder();
            inputDatetimeKey.append(requestParam);
            // The date list follows the same order as the location list, so the nth entry in each
            // list belongs to the same chart.
            Vector<String> inputDatetimeKey2 = new Vector<String>();
            inputDatetimeKey2.add(dateParam(this.primaryChart));
            if (this.secondaryChart != null) {
                inputDatetimeKey2.add(dateParam(this.secondaryChart));
            }
            inputDatetimeKey.append(appendParamList(StringConstants.inputDatetimeKey, inputDatetimeKey2)).append(StringConstants.spaceChar);
            requestParam = inputDatetimeKey.toString();
            StringBuilder daAyanamshaKey = new StringBuilder();
            daAyanamshaKey.append(requestParam);
            // The ayanamsha list keeps the same primary-then-secondary order as the location and
            // date lists.
            Vector<String> daAyanamshaKey2 = new Vector<String>();
            daAyanamshaKey2.add(ayanamshaParam(this.primaryChart));
            if (this.secondaryChart != null) {
                daAyanamshaKey2.add(ayanamshaParam(this.secondaryChart));
            }
            daAyanamshaKey.append(appendParamList(StringConstants.daAyanamshaKey, daAyanamshaKey2)).append(StringConstants.spaceChar);
            requestParam = daAyanamshaKey.toString();
            StringBuilder dateTypeKey = new StringBuilder();
            dateTypeKey.append(requestParam);
            String dateTypeKey2 = "";
            // The date type comes only from the primary chart's dateTime.mode, even when a
            // secondary chart is set. LEVEL_THREE gives lunar, LEVEL_FOUR gives solar, and any
            // other level gives the Gregorian token.
            switch (this.primaryChart.dateTime.mode) {
                case TimeSetting.Level.LEVEL_THREE:
                    dateTypeKey2 = StringConstants.lunar;
                    break;
                case TimeSetting.Level.LEVEL_FOUR:
                    dateTypeKey2 = StringConstants.solar;
                    break;
                default:
                    dateTypeKey2 = StringConstants.gregorianCalendar;
                    break;
            }
            dateTypeKey.append(appendParam(StringConstants.dateTypeKey, dateTypeKey2)).append(StringConstants.spaceChar);
            requestParam = dateTypeKey.toString();
        }
        // Only SortOrder.VEDIC is matched. Every other non-zero code, including NONE, writes the
        // modernSystem token under clockTypeKey.
        if (clockType != 0) {
            StringBuilder clockTypeKey = new StringBuilder();
            clockTypeKey.append(requestParam);
            String clockTypeKey2 = null;
            switch (clockType) {
                case SortOrder.VEDIC:
                    clockTypeKey2 = StringConstants.vedic;
                    break;
                default:
                    clockTypeKey2 = StringConstants.modernSystem;
                    break;
            }
            clockTypeKey.append(appendParam(StringConstants.clockTypeKey, clockTypeKey2)).append(StringConstants.spaceChar);
            requestParam = clockTypeKey.toString();
        }
        // The default label sits in the middle of the cases, but in Java it still runs only when
        // no case matches. So HHMM_ROUNDED (4) and any code outside 1 to 8 give the rounded format
        // token.
        if (timeFormat != 0) {
            StringBuilder timeFormatKey = new StringBuilder();
            timeFormatKey.append(requestParam);
            String timeFormatKey2 = null;
            switch (timeFormat) {
                case RequestTimeFormat.RAW_MOMENTS_UNI:
                    timeFormatKey2 = StringConstants.rawMomentsUni;
                    break;
                case RequestTimeFormat.HHMM:
                    timeFormatKey2 = StringConstants.hhmmFormat;
                    break;
                case RequestTimeFormat.HHMMSS:
                    timeFormatKey2 = StringConstants.hhmmssFormat;
                    break;
                default:
                    timeFormatKey2 = StringConstants.hhmmRoundedFormat;
                    break;
                case RequestTimeFormat.HHMM_AMPM:
                    timeFormatKey2 = StringConstants.hhmmAmpmFormat;
                    break;
                case RequestTimeFormat.HHMMSS_AMPM:
                    timeFormatKey2 = StringConstants.hhmmssAmpmFormat;
                    break;
                case RequestTimeFormat.HHMM_ROUNDED_AMPM:
                    timeFormatKey2 = StringConstants.hhmmRoundedAmpmFormat;
                    break;
                case RequestTimeFormat.DDMMYYYY_HHMMSS_UNI:
                    timeFormatKey2 = StringConstants.ddmmyyyyHhmmssUniFormat;
                    break;
            }
            timeFormatKey.append(appendParam(StringConstants.timeFormatKey, timeFormatKey2)).append(StringConstants.spaceChar);
            requestParam = timeFormatKey.toString();
        }
        // Only PURNIMANTA is matched. AMANTA and every other non-zero code write amanta under
        // monthSystemKey.
        if (monthSystem != 0) {
            StringBuilder monthSystemKey = new StringBuilder();
            monthSystemKey.append(requestParam);
            String monthSystemKey2 = null;
            switch (monthSystem) {
                case SignOrder.PURNIMANTA:
                    monthSystemKey2 = StringConstants.purnimanta;
                    break;
                default:
                    monthSystemKey2 = StringConstants.amanta;
                    break;
            }
            monthSystemKey.append(appendParam(StringConstants.monthSystemKey, monthSystemKey2)).append(StringConstants.spaceChar);
            requestParam = monthSystemKey.toString();
        }
        // SURYA_SIDDHANTA, SOLAR_VSOP87 and AVOID_SOLAR_VSOP87 each have a case. MODERN_CALC (1)
        // and unknown codes fall to modernCalc.
        if (arithmetic != 0) {
            StringBuilder daArithmeticKey = new StringBuilder();
            daArithmeticKey.append(requestParam);
            String daArithmeticKey2 = null;
            switch (arithmetic) {
                case RequestPrecision.SURYA_SIDDHANTA:
                    daArithmeticKey2 = StringConstants.suryaSiddhanta;
                    break;
                case RequestPrecision.SOLAR_VSOP87:
                    daArithmeticKey2 = StringConstants.solarVsop87;
                    break;
                case RequestPrecision.AVOID_SOLAR_VSOP87:
                    daArithmeticKey2 = StringConstants.avoidSolarVsop87;
                    break;
                default:
                    daArithmeticKey2 = StringConstants.modernCalc;
                    break;
            }
            daArithmeticKey.append(appendParam(StringConstants.daArithmeticKey, daArithmeticKey2)).append(StringConstants.spaceChar);
            requestParam = daArithmeticKey.toString();
        }
        // school is compared against ChartView codes. HINDU through ISLAMIC each pick a token
        // under daSchoolKey. NONE and END match no case.
        if (school != 0) {
            StringBuilder daSchoolKey = new StringBuilder();
            daSchoolKey.append(requestParam);
            String daSchoolKey2 = null;
            switch (school) {
                case ChartView.HINDU:
                    daSchoolKey2 = StringConstants.hindu;
                    break;
                case ChartView.INDIAN:
                    daSchoolKey2 = StringConstants.indian;
                    break;
                case ChartView.TELUGU:
                    daSchoolKey2 = StringConstants.telugu;
                    break;
                case ChartView.GUJARATI:
                    daSchoolKey2 = StringConstants.gujarati;
                    break;
                case ChartView.KANNADA:
                    daSchoolKey2 = StringConstants.kannada;
                    break;
                case ChartView.MARATHI:
                    daSchoolKey2 = StringConstants.marathi;
                    break;
                case ChartView.JAIN:
                    daSchoolKey2 = StringConstants.jain;
                    break;
                case ChartView.TAMIL:
                    daSchoolKey2 = StringConstants.tamil;
                    break;
                case ChartView.MALAYALAM:
                    daSchoolKey2 = StringConstants.malayalam;
                    break;
                case ChartView.BENGALI:
                    daSchoolKey2 = StringConstants.bengali;
                    break;
                case ChartView.ORIYA:
                    daSchoolKey2 = StringConstants.oriya;
                    break;
                case ChartView.NEPALI:
                    daSchoolKey2 = StringConstants.nepali;
                    break;
                case ChartView.ISKCON_SECT:
                    daSchoolKey2 = StringConstants.iskconSect;
                    break;
                case ChartView.ISLAMIC:
                    daSchoolKey2 = StringConstants.islamic;
                    break;
            }
            daSchoolKey.append(appendParam(StringConstants.daSchoolKey, daSchoolKey2)).append(StringConstants.spaceChar);
            requestParam = daSchoolKey.toString();
        }
        // upavasa is compared against HoroscopeSection codes. The chosen token goes under
        // daPartnerKey, the same key as the vendor block below.
        if (upavasa != 0) {
            StringBuilder daPartnerKey = new StringBuilder();
            daPartnerKey.append(requestParam);
            String daPartnerKey2 = null;
            switch (upavasa) {
                case HoroscopeSection.EKADASHI:
                    daPartnerKey2 = StringConstants.ekadashi;
                    break;
                case HoroscopeSection.PRADOSHA:
                    daPartnerKey2 = StringConstants.pradosha;
                    break;
                case HoroscopeSection.SANKASHTI:
                    daPartnerKey2 = StringConstants.sankashti;
                    break;
                case HoroscopeSection.VINAYAKA:
                    daPartnerKey2 = StringConstants.vinayaka;
                    break;
                case HoroscopeSection.SANKRANTI:
                    daPartnerKey2 = StringConstants.sankranti;
                    break;
                case HoroscopeSection.KALASHTAMI:
                    daPartnerKey2 = StringConstants.kalashtami;
                    break;
                case HoroscopeSection.DURGASHTAMI:
                    daPartnerKey2 = StringConstants.durgashtami;
                    break;
                case HoroscopeSection.SHIVARATRI:
                    daPartnerKey2 = StringConstants.shivaratri;
                    break;
                case HoroscopeSection.SATYANARAYANA:
                    daPartnerKey2 = StringConstants.satyanarayana;
                    break;
                case HoroscopeSection.PURNIMA_UPAVASA:
                    daPartnerKey2 = StringConstants.purnimaUpavasa;
                    break;
                case HoroscopeSection.DARSHA_AMAVASYA:
                    daPartnerKey2 = StringConstants.darshaAmavasya;
                    break;
                case HoroscopeSection.PURNIMA:
                    daPartnerKey2 = StringConstants.purnima;
                    break;
                case HoroscopeSection.AMAVASYA:
                    daPartnerKey2 = StringConstants.amavasya;
                    break;
                case HoroscopeSection.ROHINI:
                    daPartnerKey2 = StringConstants.rohini;
                    break;
                case HoroscopeSection.KARTHIKAI:
                    daPartnerKey2 = StringConstants.karthikai;
                    break;
                case HoroscopeSection.SKANDA_SHASHTHI:
                    daPartnerKey2 = StringConstants.skandaShashthi;
                    break;
                case HoroscopeSection.CHANDRA_DARSHANA:
                    daPartnerKey2 = StringConstants.chandraDarshana;
                    break;
                case HoroscopeSection.PITRU_PAKSHA:
                    daPartnerKey2 = StringConstants.pitruPaksha;
                    break;
                case HoroscopeSection.DASHAVATARA:
                    daPartnerKey2 = StringConstants.dashavatara;
                    break;
                case HoroscopeSection.MAHAVIDHYA:
                    daPartnerKey2 = StringConstants.mahavidhya;
                    break;
                case HoroscopeSection.SHRAVANA_SOMAWARA:
                    daPartnerKey2 = StringConstants.shravanaSomawara;
                    break;
                case HoroscopeSection.SHRAVANA_MANGALA_GAURI:
                    daPartnerKey2 = StringConstants.shravanaMangalaGauri;
                    break;
            }
            daPartnerKey.append(appendParam(StringConstants.daPartnerKey, daPartnerKey2)).append(StringConstants.spaceChar);
            requestParam = daPartnerKey.toString();
        }
        // festivalSet is compared against DashaPeriod codes. The chosen token goes under calendarKey.
        // NONE and END match no case.
        if (festivalSet != 0) {
            StringBuilder calendarKey = new StringBuilder();
            calendarKey.append(requestParam);
            String calendarKey2 = null;
            switch (festivalSet) {
                case DashaPeriod.CHAITRA_NAVRATRI:
                    calendarKey2 = StringConstants.chaitraNavratri;
                    break;
                case DashaPeriod.ASHADHA_NAVRATRI:
                    calendarKey2 = StringConstants.ashadhaNavratri;
                    break;
                case DashaPeriod.ASHWINA_NAVRATRI:
                    calendarKey2 = StringConstants.ashwinaNavratri;
                    break;
                case DashaPeriod.MAGHA_NAVRATRI:
                    calendarKey2 = StringConstants.maghaNavratri;
                    break;
                case DashaPeriod.DASARA:
                    calendarKey2 = StringConstants.dasara;
                    break;
                case DashaPeriod.DEEPAVALI:
                    calendarKey2 = StringConstants.deepavali;
                    break;
                case DashaPeriod.FESTIVAL_SET_SEVEN:
                    calendarKey2 = StringConstants.festivalSetSeven;
                    break;
                case DashaPeriod.FESTIVAL_SET_EIGHT:
                    calendarKey2 = StringConstants.festivalSetEight;
                    break;
                case DashaPeriod.FESTIVAL_SET_NINE:
                    calendarKey2 = StringConstants.festivalSetNine;
                    break;
                case DashaPeriod.FESTIVAL_SET_TEN:
                    calendarKey2 = StringConstants.festivalSetTen;
                    break;
                case DashaPeriod.FESTIVAL_SET_ELEVEN:
                    calendarKey2 = StringConstants.festivalSetEleven;
                    break;
                case DashaPeriod.FESTIVAL_SET_TWELVE:
                    calendarKey2 = StringConstants.festivalSetTwelve;
                    break;
            }
            calendarKey.append(appendParam(StringConstants.calendarKey, calendarKey2)).append(StringConstants.spaceChar);
            requestParam = calendarKey.toString();
        }
        // windowRange is compared against SeasonType codes. The token goes under windowRangeKey.
        // There is no default branch, so NONE leaves the value null.
        if (windowRange != 0) {
            StringBuilder windowRangeKey = new StringBuilder();
            windowRangeKey.append(requestParam);
            String windowRangeKey2 = null;
            switch (windowRange) {
                case SeasonType.GREGORIAN_DATE:
                    windowRangeKey2 = StringConstants.gregorianDate;
                    break;
                case SeasonType.REGIONAL:
                    windowRangeKey2 = StringConstants.regional;
                    break;
                case SeasonType.MONTHLY:
                    windowRangeKey2 = StringConstants.monthSystemKey;
                    break;
            }
            windowRangeKey.append(appendParam(StringConstants.windowRangeKey, windowRangeKey2)).append(StringConstants.spaceChar);
            requestParam = windowRangeKey.toString();
        }
        // vendor is compared against SunPosition codes. The token goes under daPartnerKey. NONE
        // and END match no case.
        if (vendor != 0) {
            StringBuilder vendorKey = new StringBuilder();
            vendorKey.append(requestParam);
            String vendorKey2 = null;
            switch (vendor) {
                case SunPosition.PRIMARY_VENDOR:
                    vendorKey2 = StringConstants.xiaomiVendor;
                    break;
                case SunPosition.SECONDARY_VENDOR:
                    vendorKey2 = StringConstants.dailyhuntVendor;
                    break;
                case SunPosition.TERTIARY_VENDOR:
                    vendorKey2 = StringConstants.microsoftVendor;
                    break;
            }
            vendorKey.append(appendParam(StringConstants.daPartnerKey, vendorKey2)).append(StringConstants.spaceChar);
            requestParam = vendorKey.toString();
        }
        // Plain concatenation is used here instead of a builder. The helper already returns the
        // complete key=(list) pair, so only the trailing space is added.
        if (sessionIds != null) {
            requestParam = requestParam + joinSessionIds() + StringConstants.spaceChar;
        }
        // Labels come after session ids, so the tailed data pair is always the second-to-last pair
        // when present.
        if (labels != null) {
            requestParam = requestParam + joinLabels() + StringConstants.spaceChar;
        }
        // The timestamp pair closes the request and gets no trailing space, so the result ends
        // with its closing parenthesis. Every earlier pair is followed by a space.
        StringBuilder inputBitmapKey = new StringBuilder();
        inputBitmapKey.append(requestParam);
        inputBitmapKey.append(appendParam(StringConstants.inputBitmapKey, String.valueOf(timestamp)));
        dataString = inputBitmapKey.toString();
        return dataString;
    }

    /**
     * Joins sessionIds in list order with commaChar between entries and none after the last, then
     * wraps the result as personalizedEventsKey=(...). For example, ids 5 and 7 become 5,7 inside
     * the parentheses. An empty list gives empty parentheses.
     */
    private String joinSessionIds() {
        String parser = "";
        int iEnd = sessionIds.size();
        for (int index = 0; index < iEnd; ++index) {
            parser += String.valueOf(sessionIds.get(index));
            // Adding the separator only when index is not iEnd - 1 keeps a comma from trailing the
            // last id. With a single id, the loop adds no comma at all.
            if (index != iEnd - 1) {
                parser += StringConstants.commaChar;
            }
        }
        return appendParam(StringConstants.personalizedEventsKey, parser);
    }

    /**
     * Same joining rule as joinSessionIds, applied to labels and wrapped under tailedDataKey.
     * String.valueOf turns each element into its text form before it is joined.
     */
    private String joinLabels() {
        String parser = "";
        int iEnd = labels.size();
        for (int index = 0; index < iEnd; ++index) {
            parser += String.valueOf(labels.get(index));
            if (index != iEnd - 1) {
                parser += StringConstants.commaChar;
            }
        }
        return appendParam(StringConstants.tailedDataKey, parser);
    }

    /**
     * Writes five comma-separated fields in a fixed order: latitude, longitude, elevation,
     * timeZoneName and timeZoneOffset. geoData is used directly, so the chart must have a location set
     * before toQueryString runs.
     */
    private static String coordsParam(KundaliData kundaliData) {
        String coordsParam = null;
        GeoLocation geoData = kundaliData.geoData;
        coordsParam = String.valueOf(geoData.latitude);
        coordsParam += StringConstants.commaChar;
        coordsParam += String.valueOf(geoData.longitude);
        coordsParam += StringConstants.commaChar;
        coordsParam += String.valueOf(geoData.elevation);
        coordsParam += StringConstants.commaChar;
        // The city name is added as-is, with no escaping. Any separator characters inside it
        // become part of the joined field text.
        coordsParam += geoData.timeZoneName;
        coordsParam += StringConstants.commaChar;
        coordsParam += geoData.timeZoneOffset;
        return coordsParam;
    }

    /**
     * Starts from the label text. For LEVEL_THREE it adds two slash-separated flags, first seconds
     * and then daylight saving, each written as 1 or 0. It then adds the time after a comma when
     * one is set. For example, a LEVEL_THREE chart with seconds on, daylight saving off and time T
     * gives label/1/0,T.
     */
    private static String dateParam(KundaliData jyotKundaliData) {
        String dateParam = null;
        TimeSetting dateTime = jyotKundaliData.dateTime;
        dateParam = dateTime.label;
        if (TimeSetting.Level.LEVEL_THREE == dateTime.mode) {
            dateParam += StringConstants.slashChar;
            // The ternary turns the boolean into the int 1 or 0 before string concatenation, so
            // the flag is written as a digit rather than as the word true or false.
            dateParam += dateTime.useSeconds ? 1 : 0;
            dateParam += StringConstants.slashChar;
            dateParam += dateTime.useDaylightSaving ? 1 : 0;
        }
        // When time is null, the date has no comma suffix, so the entry is just the label, plus
        // the flags if the mode is LEVEL_THREE.
        if (dateTime.time != null) {
            dateParam += StringConstants.commaChar;
            dateParam += dateTime.time;
        }
        return dateParam;
    }

    /**
     * Maps the chart's ayanamsha enum constant to its token. BVRamana, KrishnamurtiPaddhati and
     * Tropical are matched, and every other constant gives chitraPaksha through the default
     * branch.
     */
    private static String ayanamshaParam(KundaliData jyotKundaliData) {
        String ayanamshaParam = null;
        switch (jyotKundaliData.ayanamsha) {
            case kAyanamshaBVRamana:
                ayanamshaParam = StringConstants.bvRamana;
                break;
            case kAyanamshaKrishnamurtiPaddhati:
                ayanamshaParam = StringConstants.krishnamurthiPaddhati;
                break;
            case kAyanamshaTropical:
                ayanamshaParam = StringConstants.tropical;
                break;
            default:
                ayanamshaParam = StringConstants.chitraPaksha;
                break;
        }
        return ayanamshaParam;
    }

    /**
     * Builds paramType, equalsChar, openParenChar, value and closeParenChar as one string, which
     * is the key=(value) form. For example, key k and value v give k=(v). A null value returns
     * an empty string instead of a pair, while an empty value still gives k=().
     */
    private static String appendParam(String paramType, String strValue) {
        String appendParam = "";
        if (strValue != null) {
            appendParam = paramType;
            appendParam += StringConstants.equalsChar;
            appendParam += StringConstants.openParenChar;
            appendParam += strValue;
            appendParam += StringConstants.closeParenChar;
        }
        return appendParam;
    }

    /**
     * Writes the key and equalsChar once, then each element wrapped in its own parentheses, with
     * semicolonChar between elements and none after the last. For example, two entries a and b
     * give key=(a);(b). An empty vector leaves only the key and equalsChar.
     */
    private static String appendParamList(String paramType, Vector<String> strValue) {
        String appendParamList = paramType;
        appendParamList += StringConstants.equalsChar;
        int iEnd = strValue.size();
        for (int index = 0; index < iEnd; ++index) {
            appendParamList += StringConstants.openParenChar;
            appendParamList += strValue.get(index);
            appendParamList += StringConstants.closeParenChar;
            // The index < iEnd - 1 check keeps a separator from following the final entry. With
            // one chart, the list is a single parenthesized value with no semicolon.
            if (index < iEnd - 1) {
                appendParamList += StringConstants.semicolonChar;
            }
        }
        return appendParamList;
    }
}
