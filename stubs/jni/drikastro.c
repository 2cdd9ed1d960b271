/*
 * Stand-in for the native engine libdrikastro (the maker's closed library).
 *
 * getJyotishaData(request) reads the Ashta Kuta milan request that JyotishaRequest writes
 * (geo-data, input-datetime and da-ayanamsha of two birth charts), works out each Moon's sidereal
 * longitude with a low-precision lunar series, and returns the lines that the app's readers parse:
 *   0   recommendation flag (1 recommended, 0 not)
 *   1   total-verdict[-reason]            (codes as unsigned hex, for Long.decode)
 *   2   placeholder
 *   3..10 kutaCode-attr1-attr2-points     (varna, vashya, tara, yoni, maitri, gana, bhakuta, nadi)
 * The first chart is taken as the boy's, the second as the girl's.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CODE(n) (0x80000000u + (unsigned) (n))
#define ZODIAC(n) (0x90000011u + (unsigned) (n))

typedef struct {
    double latitude, longitude, offset;
    int day, month, year, hour, minute, second;
    char ayanamsha[32];
    double moon;           /* sidereal longitude, degrees */
    int nakshatra, sign;
} Chart;

static double rad(double degrees) { return degrees * M_PI / 180.0; }

static double norm360(double degrees) {
    degrees = fmod(degrees, 360.0);
    return degrees < 0 ? degrees + 360.0 : degrees;
}

/* Julian day of a Gregorian calendar date at 0h UT. */
static double julian_day(int year, int month, int day) {
    if (month <= 2) {
        year -= 1;
        month += 12;
    }
    int a = year / 100;
    int b = 2 - a + a / 4;
    return floor(365.25 * (year + 4716)) + floor(30.6001 * (month + 1)) + day + b - 1524.5;
}

/* Tropical longitude of the Moon (low-precision series, about 0.3 degree). */
static double moon_longitude(double jd) {
    double t = (jd - 2451545.0) / 36525.0;
    return norm360(218.32 + 481267.881 * t
                   + 6.29 * sin(rad(135.0 + 477198.87 * t))
                   - 1.27 * sin(rad(259.3 - 413335.36 * t))
                   + 0.66 * sin(rad(235.7 + 890534.22 * t))
                   + 0.21 * sin(rad(269.9 + 954397.74 * t))
                   - 0.19 * sin(rad(357.5 + 35999.05 * t))
                   - 0.11 * sin(rad(186.5 + 966404.03 * t)));
}

/* Ayanamsha in degrees for a Julian day; Lahiri (chitra-paksha) unless another is named. */
static double ayanamsha(const char *name, double jd) {
    double lahiri = 23.853 + (jd - 2451545.0) / 365.25 * (50.29 / 3600.0);
    if (strcmp(name, "tropical") == 0) return 0.0;
    if (strcmp(name, "bv-ramana") == 0) return lahiri - 1.45;
    if (strcmp(name, "krishnamurthi-paddhati") == 0) return lahiri - 0.0967;
    return lahiri;
}

/* The text of the "key=(" group up to the next " key=" pair, or NULL. */
static const char *group(const char *request, const char *key, char *out, size_t size) {
    char marker[64];
    snprintf(marker, sizeof marker, "%s=(", key);
    const char *start = strstr(request, marker);
    if (start == NULL) return NULL;
    start += strlen(marker);
    const char *end = strstr(start, ") ");
    const char *next = start;
    /* The value may hold ") " inside a city name: end at the ") " that comes before "word=(". */
    while (end != NULL) {
        const char *eq = strchr(end + 2, '=');
        const char *sp = strchr(end + 2, ' ');
        if (eq == NULL || (sp != NULL && sp < eq) || eq[1] != '(') {
            next = end + 2;
            end = strstr(next, ") ");
        } else {
            break;
        }
    }
    if (end == NULL) end = start + strlen(start) - 1;
    size_t n = (size_t) (end - start);
    if (n >= size) n = size - 1;
    memcpy(out, start, n);
    out[n] = '\0';
    return out;
}

/* Splits "a);(b" into its two halves. */
static int halves(char *value, char **first, char **second) {
    char *mid = strstr(value, ");(");
    if (mid == NULL) return 0;
    *mid = '\0';
    *first = value;
    *second = mid + 3;
    return 1;
}

static int parse_geo(const char *text, Chart *chart) {
    const char *last = strrchr(text, ',');
    if (last == NULL || sscanf(text, "%lf,%lf", &chart->latitude, &chart->longitude) != 2) return 0;
    chart->offset = atof(last + 1);
    return 1;
}

static int parse_date(const char *text, Chart *chart) {
    chart->second = 0;
    return sscanf(text, "%d/%d/%d,%d:%d:%d", &chart->day, &chart->month, &chart->year,
                  &chart->hour, &chart->minute, &chart->second) >= 5;
}

static void place_moon(Chart *chart) {
    double hours = chart->hour + chart->minute / 60.0 + chart->second / 3600.0 - chart->offset;
    double jd = julian_day(chart->year, chart->month, chart->day) + hours / 24.0;
    chart->moon = norm360(moon_longitude(jd) - ayanamsha(chart->ayanamsha, jd));
    chart->nakshatra = (int) (chart->moon / (360.0 / 27.0)) % 27;
    chart->sign = (int) (chart->moon / 30.0) % 12;
}

/* Varna by sign: 0 brahmin .. 3 shudra. */
static const int VARNA[12] = {1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0};
/* Vashya groups: 0 manava, 1 chatushpada, 2 jalachara, 3 vanachara, 4 keet (label order). */
static int vashya(const Chart *c) {
    static const int BY_SIGN[12] = {1, 1, 0, 2, 3, 0, 0, 4, -1, -1, 0, 2};
    double within = fmod(c->moon, 30.0);
    if (c->sign == 8) return within < 15.0 ? 0 : 1;   /* Sagittarius */
    if (c->sign == 9) return within < 15.0 ? 1 : 2;   /* Capricorn */
    return BY_SIGN[c->sign];
}
/* Boy x girl vashya points, label order. */
static const double VASHYA_POINTS[5][5] = {
    {2, 1, 0.5, 0, 1}, {1, 2, 1, 0.5, 1}, {0.5, 1, 2, 1, 1}, {0, 0.5, 1, 2, 0}, {1, 1, 1, 0, 2}};
static const int YONI[27] = {0, 1, 2, 3, 3, 4, 5, 2, 5, 6, 6, 7, 8, 9, 8, 9, 10, 10, 4, 11, 12, 11, 13, 0, 13, 7, 1};
static const int YONI_POINTS[14][14] = {
    {4, 2, 2, 3, 2, 2, 2, 1, 0, 1, 3, 3, 2, 1}, {2, 4, 3, 3, 2, 2, 2, 2, 3, 1, 2, 3, 2, 0},
    {2, 3, 4, 2, 1, 2, 1, 3, 3, 1, 2, 0, 3, 1}, {3, 3, 2, 4, 2, 1, 1, 1, 1, 2, 2, 2, 0, 2},
    {2, 2, 1, 2, 4, 2, 1, 2, 2, 1, 0, 2, 1, 1}, {2, 2, 2, 1, 2, 4, 0, 2, 2, 1, 3, 3, 2, 1},
    {2, 2, 1, 1, 1, 0, 4, 2, 2, 2, 2, 2, 1, 2}, {1, 2, 3, 1, 2, 2, 2, 4, 3, 0, 3, 2, 2, 1},
    {0, 3, 3, 1, 2, 2, 2, 3, 4, 1, 2, 2, 2, 1}, {1, 1, 1, 2, 1, 1, 2, 0, 1, 4, 1, 1, 2, 1},
    {3, 2, 2, 2, 0, 3, 2, 3, 2, 1, 4, 2, 2, 1}, {3, 3, 0, 2, 2, 3, 2, 2, 2, 1, 2, 4, 3, 2},
    {2, 2, 3, 0, 1, 2, 1, 2, 2, 2, 2, 3, 4, 2}, {1, 0, 1, 2, 1, 1, 2, 1, 1, 1, 1, 2, 2, 4}};
/* Sign lords, label order: 0 sun, 1 moon, 2 mercury, 3 venus, 4 mars, 5 jupiter, 6 saturn. */
static const int LORD[12] = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};
/* Natural relation of planet a towards b: 2 friend, 1 neutral, 0 enemy. */
static const int RELATION[7][7] = {
    {2, 2, 1, 0, 2, 2, 0}, {2, 2, 2, 1, 1, 1, 1}, {2, 0, 2, 2, 1, 1, 1}, {0, 0, 2, 2, 1, 1, 2},
    {2, 2, 0, 1, 2, 2, 1}, {2, 2, 0, 0, 2, 2, 1}, {0, 0, 2, 2, 0, 1, 2}};
/* Gana by nakshatra: 0 deva, 1 manushya, 2 rakshasa. */
static const int GANA[27] = {0, 1, 2, 1, 0, 1, 0, 0, 2, 2, 1, 1, 0, 2, 0, 2, 0, 2, 2, 1, 1, 0, 2, 2, 1, 1, 0};
/* Nadi by nakshatra: 0 aadi, 1 madhya, 2 antya. */
static int nadi(int nakshatra) {
    static const int PATTERN[6] = {0, 1, 2, 2, 1, 0};
    return PATTERN[nakshatra % 6];
}
static int tara(int from, int to) { return ((to - from + 27) % 27) % 9 + 1; }

static double maitri(int boy_lord, int girl_lord) {
    if (boy_lord == girl_lord) return 5;
    int a = RELATION[boy_lord][girl_lord], b = RELATION[girl_lord][boy_lord];
    int friends = (a == 2) + (b == 2), neutrals = (a == 1) + (b == 1);
    if (friends == 2) return 5;
    if (friends == 1 && neutrals == 1) return 4;
    if (neutrals == 2) return 3;
    if (friends == 1) return 1;
    if (neutrals == 1) return 0.5;
    return 0;
}

static double gana(int boy, int girl) {
    static const double POINTS[3][3] = {{6, 6, 1}, {5, 6, 0}, {1, 0, 6}};
    return POINTS[boy][girl];
}

static void points_text(double points, char *out, size_t size) {
    if (points == floor(points)) snprintf(out, size, "%d", (int) points);
    else snprintf(out, size, "%.1f", points);
}

/* Fills lines[0..10] for the pair. */
static void match(const Chart *boy, const Chart *girl, char lines[11][96]) {
    unsigned attr[8][2];
    double points[8];

    attr[0][0] = CODE(4 + VARNA[boy->sign]);
    attr[0][1] = CODE(4 + VARNA[girl->sign]);
    points[0] = VARNA[boy->sign] <= VARNA[girl->sign] ? 1 : 0;

    int vb = vashya(boy), vg = vashya(girl);
    attr[1][0] = CODE(8 + vb);
    attr[1][1] = CODE(8 + vg);
    points[1] = VASHYA_POINTS[vb][vg];

    int tb = tara(girl->nakshatra, boy->nakshatra), tg = tara(boy->nakshatra, girl->nakshatra);
    attr[2][0] = CODE(13 + tb - 1);
    attr[2][1] = CODE(13 + tg - 1);
    points[2] = (tb % 2 == 0 || tb == 1 || tb == 9 ? 1.5 : 0) + (tg % 2 == 0 || tg == 1 || tg == 9 ? 1.5 : 0);

    attr[3][0] = CODE(22 + YONI[boy->nakshatra]);
    attr[3][1] = CODE(22 + YONI[girl->nakshatra]);
    points[3] = YONI_POINTS[YONI[boy->nakshatra]][YONI[girl->nakshatra]];

    attr[4][0] = CODE(36 + LORD[boy->sign]);
    attr[4][1] = CODE(36 + LORD[girl->sign]);
    points[4] = maitri(LORD[boy->sign], LORD[girl->sign]);

    attr[5][0] = CODE(45 + GANA[boy->nakshatra]);
    attr[5][1] = CODE(45 + GANA[girl->nakshatra]);
    points[5] = gana(GANA[boy->nakshatra], GANA[girl->nakshatra]);

    int distance = (girl->sign - boy->sign + 12) % 12 + 1;
    attr[6][0] = ZODIAC(boy->sign);
    attr[6][1] = ZODIAC(girl->sign);
    points[6] = (distance == 2 || distance == 12 || distance == 5 || distance == 9
                 || distance == 6 || distance == 8) ? 0 : 7;

    attr[7][0] = CODE(1 + nadi(boy->nakshatra));
    attr[7][1] = CODE(1 + nadi(girl->nakshatra));
    points[7] = nadi(boy->nakshatra) == nadi(girl->nakshatra) ? 0 : 8;

    double sum = 0;
    for (int k = 0; k < 8; k++) sum += points[k];
    int total = (int) floor(sum + 0.5);

    unsigned verdict, reason = 0;
    if (points[7] == 0) {
        verdict = CODE(60);
        reason = CODE(63);
    } else if (points[6] == 0 && total < 18) {
        verdict = CODE(60);
        reason = CODE(62);
    } else if (points[6] == 0) {
        verdict = CODE(60);
        reason = CODE(64);
    } else if (total < 18) {
        verdict = CODE(60);
        reason = CODE(61);
    } else {
        verdict = total >= 33 ? CODE(57) : total >= 25 ? CODE(58) : CODE(59);
    }

    snprintf(lines[0], 96, "%d", verdict == CODE(60) ? 0 : 1);
    if (reason != 0) snprintf(lines[1], 96, "%d-0x%X-0x%X", total, verdict, reason);
    else snprintf(lines[1], 96, "%d-0x%X", total, verdict);
    snprintf(lines[2], 96, "0");
    for (int k = 0; k < 8; k++) {
        char p[16];
        points_text(points[k], p, sizeof p);
        snprintf(lines[3 + k], 96, "0x%X-0x%X-0x%X-%s", CODE(48 + k), attr[k][0], attr[k][1], p);
    }
}

/* Parses the request and fills the lines; returns 0 when the request is not understood. */
int drikastro_match(const char *request, char lines[11][96]) {
    static char geo[1024], date[256], ayan[256];
    char *g1, *g2, *d1, *d2, *a1, *a2;
    Chart charts[2];
    memset(charts, 0, sizeof charts);
    if (!group(request, "geo-data", geo, sizeof geo) || !halves(geo, &g1, &g2)
        || !group(request, "input-datetime", date, sizeof date) || !halves(date, &d1, &d2)
        || !parse_geo(g1, &charts[0]) || !parse_geo(g2, &charts[1])
        || !parse_date(d1, &charts[0]) || !parse_date(d2, &charts[1])) {
        return 0;
    }
    if (group(request, "da-ayanamsha", ayan, sizeof ayan) && halves(ayan, &a1, &a2)) {
        snprintf(charts[0].ayanamsha, sizeof charts[0].ayanamsha, "%s", a1);
        snprintf(charts[1].ayanamsha, sizeof charts[1].ayanamsha, "%s", a2);
    }
    place_moon(&charts[0]);
    place_moon(&charts[1]);
    match(&charts[0], &charts[1], lines);
    return 1;
}

JNIEXPORT jobjectArray JNICALL
Java_com_jalrovio_drikastrolib_jni_DaNativeInterface_getJyotishaData(JNIEnv *env, jobject self, jstring request) {
    char lines[11][96];
    const char *text = (*env)->GetStringUTFChars(env, request, NULL);
    int ok = drikastro_match(text, lines);
    (*env)->ReleaseStringUTFChars(env, request, text);
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    if (!ok) {
        jclass error = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        (*env)->ThrowNew(env, error, "drikastro: request not understood");
        return NULL;
    }
    jobjectArray result = (*env)->NewObjectArray(env, 11, string_class, NULL);
    for (int i = 0; i < 11; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, lines[i]));
    }
    return result;
}
