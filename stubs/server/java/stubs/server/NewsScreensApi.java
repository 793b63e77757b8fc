package stubs.server;

import stubs.server.StubServers.Reply;
import stubs.server.StubServers.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The news API's endpoints behind the app's other screens: the weather card's current weather of a
 * city (data in /stubs/data/screens/weather.json), and a deep link's story by the numeric guid the
 * app takes from the link's end (the story of that id). Other paths go on to the next service of
 * the host. Also the horoscope of the day (every sign's daily, weekly and monthly readings, from
 * /stubs/data/screens/horoscope.json) and the cricket section's recent matches (live, scheduled and
 * completed, from /stubs/data/screens/cricket.json).
 */
final class NewsScreensApi implements StubServers.Service {

    /** The app's default API host: the weather and guid addresses are built on it. */
    static final String[] HOSTS = {"default.apimobi.newsplatform.example"};

    private final StubServers.Service next;
    private final Map<String, Object> weather;
    private final Map<String, Object> horoscope = load("horoscope.json");
    private final Map<String, Object> cricket = load("cricket.json");

    private static Map<String, Object> load(String name) {
        return Json.object(Json.load("screens/" + name));
    }

    NewsScreensApi(StubServers.Service next) {
        this.next = next;
        weather = load("weather.json");
    }

    @Override
    public Reply serve(Request request) throws IOException {
        if (request.startsWith("v3", "weather", "getcurrentweather", "city") && request.path.size() == 5) {
            return Reply.json(200, weather(request.path.get(4)));
        }
        if (request.startsWith("v3", "astrology", "getdailyhoroscope")) {
            // Today's readings of every sign, dated today (the app fetches again on a later day).
            return Reply.json(200, map("status", true, "date", java.time.LocalDate.now().format(
                    java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), "data", Json.copy(horoscope)));
        }
        if (request.startsWith("v3", "cricket", "getrecentmatches")) {
            return Reply.json(200, map("status", true, "data", Json.copy(cricket)));
        }
        if (request.startsWith("v3", "post", "postbyid", "guid") && request.path.size() > 4 && request.path.get(4).matches("\\d+")) {
            // The app's deep link sends the link's trailing number as the guid: the story of that id.
            List<String> byId = new ArrayList<>(Arrays.asList("v3", "post", "postbyid", "pid", request.path.get(4)));
            byId.addAll(request.path.subList(5, request.path.size()));
            return next.serve(new Request(request.method, request.host, byId, request.query, request.body));
        }
        return next.serve(request);
    }

    /** getcurrentweather/city/NAME: the city's current weather, slots of five days and air quality; status false for a city it has no data of. */
    Object weather(String city) {
        Map<String, Object> data = Json.object(weather.get(city.trim().toLowerCase(Locale.ROOT)));
        if (data == null) {
            return map("status", false, "message", "No weather for " + city);
        }
        Map<String, Object> current = new LinkedHashMap<>(data);
        current.remove("hourly");
        current.remove("aqi");
        current.remove("air_quality");
        // The city's daily slots (time, temp, description) for today and the next four days.
        List<Object> hourly = new ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int day = 0; day < 5; day++) {
            String date = today.plusDays(day).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            for (Object each : Json.array(data.get("hourly"))) {
                List<Object> slot = Json.array(each);
                hourly.add(map("date_time", date + " " + slot.get(0), "temp", slot.get(1), "description", slot.get(2), "icon", ""));
            }
        }
        List<Object> pollution = List.of(map("aqi", data.get("aqi"), "air_quality", data.get("air_quality"),
                "description", "Air quality is " + Json.string(data.get("air_quality")).toLowerCase(Locale.ROOT)));
        return map("status", true, "provider", "Stub Weather", "current", current, "hourly", hourly, "pollution", pollution);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
