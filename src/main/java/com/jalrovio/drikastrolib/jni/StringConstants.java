/*
 * Holds the string and character tokens shared across the package as public static fields, so
 * callers build paths, request keys and values from one place. In the code shown, only
 * pathSeparator and ndkRenewed are read, by clearCache, to form a folder path under the app's
 * files directory. None of the fields is final, so an assignment anywhere changes the value every
 * later reader sees. Several names hold equal strings, so a value compared with equals cannot tell
 * which name produced it.
 */
package com.jalrovio.drikastrolib.jni;

public final class StringConstants {

    /**
     * These underscore-joined names differ from the hyphenated Key fields further down, which
     * spell the same words with dashes; monthPanchangam is month_panchangam while
     * monthPanchangamKey is month-panchangam, and the two never compare equal.
     */
    public static String monthPanchangam = "month_panchangam";
    public static String paddedMonthFestivals = "padded_month_festivals";
    public static String dainikaPanchangam = "dainika_panchangam";
    public static String monthFestivalCollection = "month_festival_collection";
    public static String comingFestivals = "coming_festivals";
    /**
     * clearCache places this between two pathSeparator values after getFilesDir, giving
     * files/ndk_renewed/, and deletes every file listed in that folder.
     */
    public static String ndkRenewed = "ndk_renewed";


    /**
     * The leading dot is part of the value, so appending it straight to a base name gives
     * name.dat, while adding another dot first would give name..dat.
     */
    public static String fileExtension = ".dat";
    /**
     * These single characters are typed char, not String, so appending one to a String adds the
     * character, but adding two of them together with + yields their int sum instead of text.
     */
    public static char quoteChar = '"';
    public static char commaChar = ',';
    public static char equalsChar = '=';
    public static char openParenChar = '(';
    public static char closeParenChar = ')';
    public static char spaceChar = ' ';
    public static char slashChar = '/';
    public static char semicolonChar = ';';

    /**
     * The forward slash is written out rather than taken from File.separator, so paths built with
     * it always use /, which is also the separator on Android.
     */
    public static String pathSeparator = "/";
    /**
     * dashDelimiter and dashSeparator hold the same text, as do commaDelimiter and commaSeparator,
     * so either name of a pair gives identical results.
     */
    public static String dashDelimiter = "-";
    public static String dashSeparator = "-";
    public static String spaceDelimiter = " ";
    public static String equalsDelimiter = "=";
    public static String commaDelimiter = ",";
    public static String commaSeparator = ",";
    public static String underscoreSeparator = "_";
    /**
     * This, pipeRegex and dashOrCommaRegex are regular expressions for String.split or replaceAll,
     * not literal text; whitespaceRegex matches a run of one or more whitespace characters, so a,
     * two spaces, b splits into two items, not three.
     */
    public static String whitespaceRegex = "\\s+";
    /**
     * This is a plain four-character string of dash, slash, colon and period, not a regex, and
     * dateSeparatorCharsAlt holds exactly the same characters.
     */
    public static String dateSeparatorChars = "-/:.";
    public static String dateSeparatorCharsAlt = "-/:.";
    public static String semicolonDelimiter = ";";
    /**
     * The backslash escapes the pipe, which a regex otherwise reads as alternation; GeoLocation
     * splits its serialized text with the same pattern written inline.
     */
    public static String pipeRegex = "\\|";
    /**
     * Matches either a dash or a comma, each in its own capture group, so splitting 1-2,3 on it
     * yields 1, 2 and 3.
     */
    public static String dashOrCommaRegex = "(-)|(,)";

    /**
     * Fields ending in Key hold lowercase, hyphen-joined names, and most values below follow the
     * same lowercase hyphen style, so a lookup must match that spelling exactly.
     */
    public static String serviceGroupKey = "service-group";
    public static String serviceNameKey = "service-name";
    public static String calendarKey = "calendar";
    public static String upavasaCalendarKey = "upavasa-calendar";
    public static String groupCalendarKey = "group-calendar";

    public static String geoDataKey = "geo-data";
    public static String inputDatetimeKey = "input-datetime";
    public static String dateTypeKey = "date-type";
    public static String daAyanamshaKey = "da-ayanamsha";
    public static String inputNameKey = "input-name";
    public static String inputBitmapKey = "input-bitmap";
    public static String daSchoolKey = "da-school";
    public static String daArithmeticKey = "da-arithmetic";
    public static String daPrecisionKey = "da-precision";
    public static String timeFormatKey = "time-format";
    public static String festivalNameKey = "festival-name";
    public static String sunriseSnapshotKey = "sunrise-snapshot";
    public static String windowRangeKey = "window-range";
    public static String clockTypeKey = "clock-type";
    public static String daPartnerKey = "da-partner";
    public static String personalizedEventsKey = "personalized-events";
    public static String tailedDataKey = "tailed-data";

    public static String panchang = "panchang";
    public static String muhurta = "muhurta";
    public static String festivals = "festivals";
    public static String planetary = "planetary";
    public static String jyotisha = "jyotisha";

    public static String xiaomiVendor = "xiaomi";
    public static String dailyhuntVendor = "dailyhunt";
    public static String microsoftVendor = "microsoft";

    /**
     * lunar and solar are single words, while lunarEclipse and solarEclipse further down are
     * separate hyphenated values, so the two never compare equal.
     */
    public static String lunar = "lunar";
    public static String solar = "solar";

    public static String gregorianCalendar = "gregorian";
    public static String hindu = "hindu";
    public static String indian = "indian";
    public static String telugu = "telugu";
    public static String gujarati = "gujarati";
    public static String kannada = "kannada";
    public static String marathi = "marathi";
    public static String jain = "jain";
    public static String tamil = "tamil";
    public static String malayalam = "malayalam";
    public static String bengali = "bengali";
    public static String oriya = "oriya";
    public static String nepali = "nepali";
    /**
     * Unlike its neighbours this value is uppercase, so a case-sensitive equals against a
     * lowercase spelling fails.
     */
    public static String iskconSect = "ISKCON";
    public static String islamic = "islamic";
    public static String ekadashi = "ekadashi";
    public static String pradosha = "pradosha";
    public static String sankashti = "sankashti";
    public static String vinayaka = "vinayaka";
    public static String sankranti = "sankranti";
    public static String kalashtami = "kalashtami";
    public static String durgashtami = "durgashtami";
    public static String shivaratri = "shivaratri";
    public static String satyanarayana = "satyanarayana";
    public static String purnimaUpavasa = "purnima-upavasa";
    public static String darshaAmavasya = "darsha-amavasya";
    public static String purnima = "purnima";
    public static String amavasya = "amavasya";
    public static String rohini = "rohini";
    public static String karthikai = "karthikai";
    public static String skandaShashthi = "skanda-shashthi";
    public static String chandraDarshana = "chandra-darshana";
    public static String pitruPaksha = "pitru-paksha";
    public static String dashavatara = "dashavatara";
    public static String mahavidhya = "mahavidhya";
    public static String shravanaSomawara = "shravana-somawara";
    public static String shravanaMangalaGauri = "shravana-mangala-gauri";
    public static String chaitraNavratri = "chaitra-navratri";
    public static String ashadhaNavratri = "ashadha-navratri";
    public static String ashwinaNavratri = "ashwina-navratri";
    public static String maghaNavratri = "magha-navratri";
    public static String dasara = "dasara";
    public static String deepavali = "deepavali";
    public static String festivalSetSeven = "festival-set-seven";
    public static String festivalSetEight = "festival-set-eight";
    public static String festivalSetNine = "festival-set-nine";
    public static String festivalSetTen = "festival-set-ten";
    public static String festivalSetEleven = "festival-set-eleven";
    public static String festivalSetTwelve = "festival-set-twelve";
    public static String durgaPuja = "durga-puja";
    public static String saraswatiPuja = "saraswati-puja";
    public static String chhathPuja = "chhath-puja";
    public static String makaraSankranti = "makara-sankranti";
    public static String shraddha = "shraddha";
    public static String onam = "onam";

    public static String rawMomentsUni = "raw-moments-uni";
    /**
     * All six clock formats start with hhmm and differ only by suffixes such as -rounded and
     * -ampm, so a startsWith test on hhmm cannot tell them apart; equals can.
     */
    public static String hhmmFormat = "hhmm";
    public static String hhmmssFormat = "hhmmss";
    public static String hhmmRoundedFormat = "hhmm-rounded";
    public static String hhmmAmpmFormat = "hhmm-ampm";
    public static String hhmmssAmpmFormat = "hhmmss-ampm";
    public static String hhmmRoundedAmpmFormat = "hhmm-rounded-ampm";
    public static String ddmmyyyyHhmmssUniFormat = "ddmmyyyy-hhmmss-uni";

    /**
     * modernCalc and modernSystem both hold modern, and gregorianCalendar and gregorianDate both
     * hold gregorian, so each pair compares equal whichever name produced the value.
     */
    public static String modernCalc = "modern";
    public static String suryaSiddhanta = "surya-siddhanta";

    public static String solarVsop87 = "solar-vsop87";
    public static String avoidSolarVsop87 = "avoid-solar-vsop87";

    public static String gregorianDate = "gregorian";
    public static String regional = "regional";
    public static String monthly = "monthly";
    public static String purnimanta = "purnimanta";
    public static String amanta = "amanta";
    public static String monthSystemKey = "month-system";

    public static String normal = "normal";
    public static String high = "high";
    public static String low = "low";

    /**
     * edges is also the prefix of edgesZeroRefraction, so a startsWith test on it cannot
     * distinguish the two; equals can.
     */
    public static String edges = "edges";
    public static String middleLimb = "middle-limb";
    public static String edgesZeroRefraction = "edges-zero-refraction";

    public static String sunrise = "sunrise";
    public static String sunset = "sunset";
    public static String moonrise = "moonrise";
    public static String moonset = "moonset";
    public static String moonsign = "moonsign";
    public static String nakshatra = "nakshatra";
    public static String muhurtaTriplet = "muhurta-triplet";

    public static String monthPanchangamKey = "month-panchangam";
    public static String dainikaPanchangamKey = "dainika-panchangam";

    public static String gregorianDateKey = "gregorian-date";
    public static String regionalDateKey = "regional-date";
    public static String regionalBirthday = "regional-birthday";
    public static String vinchudo = "vinchudo";
    public static String choghadiya = "choghadiya";
    public static String hora = "hora";
    public static String doGhati = "do-ghati";
    public static String gowriPanchangam = "gowri-panchangam";

    /**
     * monthFestivalsCollection differs from the underscore monthFestivalCollection above both in
     * separator and in the plural festivals, so the two strings are not interchangeable.
     */
    public static String yearFestivals = "year-festivals";
    public static String monthFestivals = "month-festivals";
    public static String monthFestivalsCollection = "month-festivals-collection";
    public static String paddedMonthFestivalsKey = "padded-month-festivals";
    public static String dayFestivals = "day-festivals";
    public static String dayFestivalsCollection = "day-festivals-collection";
    public static String comingFestivalsKey = "coming-festivals";
    public static String groupFestivals = "group-festivals";
    public static String festivalDetails = "festival-details";
    public static String solarEclipseCentralLine = "solar-eclipse-central-line";
    public static String solarEclipseTotalNorthLine = "solar-eclipse-total-north-line";
    public static String solarEclipseTotalSouthLine = "solar-eclipse-total-south-line";
    public static String solarEclipsePartialNorthLine = "solar-eclipse-partial-north-line";
    public static String solarEclipsePartialSouthLine = "solar-eclipse-partial-south-line";
    public static String holikaDahana = "holika-dahana";
    public static String holi = "holi";

    public static String lunarEclipse = "lunar-eclipse";
    public static String solarEclipse = "solar-eclipse";
    public static String planetaryPositions = "planetary-positions";
    public static String planetaryCombustion = "planetary-combustion";
    public static String planetaryStations = "planetary-stations";
    public static String planetaryTransits = "planetary-transits";
    public static String moonCombustion = "moon-combustion";
    public static String mercuryCombustion = "mercury-combustion";
    public static String venusCombustion = "venus-combustion";
    public static String marsCombustion = "mars-combustion";
    public static String jupiterCombustion = "jupiter-combustion";
    public static String saturnCombustion = "saturn-combustion";
    public static String angularSeparation = "angular-separation";
    public static String mercuryStations = "mercury-stations";
    public static String venusStations = "venus-stations";
    public static String marsStations = "mars-stations";
    public static String jupiterStations = "jupiter-stations";
    public static String saturnStations = "saturn-stations";
    public static String moonTransits = "moon-transits";
    public static String sunTransits = "sun-transits";
    public static String mercuryTransits = "mercury-transits";
    public static String venusTransits = "venus-transits";
    public static String marsTransits = "mars-transits";
    public static String jupiterTransits = "jupiter-transits";
    public static String saturnTransits = "saturn-transits";
    public static String rahuTransits = "rahu-transits";
    public static String ashtakutaMilan = "ashtakuta-milan";
    public static String purotham = "purotham";
    public static String lagnaTable = "lagna-table";
    public static String udayaLagnaBeginMoment = "udaya-lagna-begin-moment";

    public static String vimshottariDasha = "vimshottari-dasha";
    public static String ashttotariDasha = "ashttotari-dasha";
    public static String joginiDasha = "jogini-dasha";

    /**
     * Four ayanamsha names appear here, one for each Ayanamsha enum constant except
     * kAyanamshaNone; nothing in this class maps these strings to the enum codes, and the paddhati
     * name is spelled krishnamurthi here but Krishnamurti in the enum.
     */
    public static String chitraPaksha = "chitra-paksha";
    public static String bvRamana = "bv-ramana";
    public static String krishnamurthiPaddhati = "krishnamurthi-paddhati";
    public static String tropical = "tropical";

    public static String modernSystem = "modern";
    public static String vedic = "vedic";
}
