/*
 * Stand-in for the EOZimLabs server, which can't be had: the EMS server's getLiveData.php and the portal's
 * productivity API on one port. A small working replacement written from the app's callers: every answer is
 * computed from the CSV files in the data folder, read afresh for each request (JDK only).
 * Run: java stubs/ems-server/emsserver/EmsServer.java stubs/ems-server/data [port]
 */
package emsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class EmsServer {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] CATEGORIES = {"INCOMER", "PRODUCTION", "COOLING", "OTHERS"};

    record Device(String id, String name, String category, String group, String section) { }

    record Reading(LocalDateTime time, String device, double kw, double exportKw, double kwh) { }

    private final Path data;

    EmsServer(Path data) {
        this.data = data;
    }

    public static HttpServer start(Path data, int port) throws IOException {
        EmsServer ems = new EmsServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ems::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/getLiveData.php")) {
                body = live(q);
            } else if (path.equals("/api/productivity/get_all_machine_data_live")) {
                body = machines();
            } else if (path.startsWith("/api/analytics/productivity/feeder/") && path.endsWith("/current")) {
                String[] parts = path.split("/");
                body = feeder(URLDecoder.decode(parts[5], StandardCharsets.UTF_8), URLDecoder.decode(parts[6], StandardCharsets.UTF_8));
            } else {
                body = null;
            }
            if (body == null) {
                code = 404;
                body = "{\"status\":\"error\",\"message\":\"no such operation\"}";
            }
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"status\":\"error\",\"message\":" + str(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String live(Map<String, String> q) throws IOException {
        String op = q.getOrDefault("operation", "");
        if (op.equals("checkLogin")) {
            return login(q.getOrDefault("user", ""), q.getOrDefault("pass", ""));
        }
        List<Reading> readings = readings();
        LocalDateTime now = now(readings);
        LocalDateTime at = q.containsKey("currentDateTime") ? LocalDateTime.parse(q.get("currentDateTime").trim(), DT) : now;
        Map<String, Device> devices = devices();
        switch (op) {
            case "getCurrentDateTime":
                return now.format(DT);
            case "getAllAvailableDates": {
                List<String> dates = new ArrayList<>();
                readings.stream().map(r -> str(r.time().toLocalDate().toString())).distinct().sorted().forEach(dates::add);
                return "{\"data\":[" + String.join(",", dates) + "]}";
            }
            case "getTopbar": {
                boolean previousDay = "previousDay".equals(q.get("type"));
                LocalDateTime day = previousDay ? at.toLocalDate().minusDays(1).atTime(23, 59, 59) : at;
                List<String> rows = new ArrayList<>();
                for (String category : CATEGORIES) {
                    Predicate<String> in = id -> devices.get(id).category().equals(category);
                    double kw = 0;
                    for (Device d : devices.values()) {
                        if (d.category().equals(category)) kw += latest(readings, d.id(), previousDay ? day : now).kw();
                    }
                    rows.add("{\"category\":" + str(category) + ",\"kw\":" + num(kw) + ",\"kwh\":" + num(kwh(readings, in, day, day))
                            + ",\"yesterday_kwh\":" + num(kwh(readings, in, day.minusDays(1), day.toLocalDate().atStartOfDay().minusSeconds(1))) + "}");
                }
                return "{\"data\":{\"data\":[" + String.join(",", rows) + "]}}";
            }
            case "getLivePiechart": {
                List<String> rows = new ArrayList<>();
                for (Device d : devices.values()) {
                    if (d.group().equals(q.get("category"))) {
                        rows.add("{\"lable\":" + str(d.name()) + ",\"energy\":" + num(kwh(readings, d.id()::equals, at, at)) + ",\"device_id\":" + str(d.id()) + "}");
                    }
                }
                return "{\"day\":{\"data\":{\"pie\":[" + String.join(",", rows) + "]}}}";
            }
            case "getDeviceSeries":
                return series(readings, devices.get(q.get("device_id")), q.get("period"), at);
            case "getTopbarLineGraph": {
                TreeMap<LocalDateTime, double[]> kw = new TreeMap<>();
                for (Reading r : readings) {
                    if (devices.get(r.device()).category().equals(q.get("category")) && sameDay(r.time(), at) && !r.time().isAfter(at)) {
                        double[] sum = kw.computeIfAbsent(r.time(), t -> new double[2]);
                        sum[0] += r.kw();
                        sum[1] += r.exportKw();
                    }
                }
                List<String> rows = new ArrayList<>();
                kw.forEach((t, sum) -> rows.add("{\"dt_time\":" + str(t.format(DT)) + ",\"import_kw\":" + num(sum[0]) + ",\"export_kw\":" + num(sum[1]) + "}"));
                return "{\"data\":[" + String.join(",", rows) + "]}";
            }
            case "getTopbarBarGraph": {
                TreeMap<String, Double> days = new TreeMap<>();
                for (Reading r : readings) {
                    if (devices.get(r.device()).category().equals(q.get("category")) && r.time().toLocalDate().withDayOfMonth(1).equals(at.toLocalDate().withDayOfMonth(1)) && !r.time().isAfter(at)) {
                        days.merge(r.time().toLocalDate().toString(), r.kwh(), Double::sum);
                    }
                }
                StringBuilder rows = new StringBuilder("{\"data\":{\"rowCount\":" + days.size());
                int i = 0;
                for (Map.Entry<String, Double> day : days.entrySet()) {
                    rows.append(",\"").append(i++).append("\":{\"date\":").append(str(day.getKey())).append(",\"value\":").append(num(day.getValue())).append("}");
                }
                return rows + "}}";
            }
            case "updateDashboard": {
                StringBuilder rows = new StringBuilder();
                int n = 0;
                for (Device d : devices.values()) {
                    if (d.section().isEmpty()) continue;
                    for (int hour = 0; hour <= at.getHour(); hour++) {
                        int minutes = 0;
                        for (Reading r : readings) {
                            if (r.device().equals(d.id()) && sameDay(r.time(), at) && r.time().getHour() == hour && !r.time().isAfter(at) && r.kw() > 0) minutes += 15;
                        }
                        rows.append(",\"").append(++n).append("\":{\"title\":").append(str(d.name())).append(",\"hour\":")
                                .append(str(String.format("%02d:00", hour))).append(",\"minutes\":").append(minutes).append("}");
                    }
                }
                return "{\"heatmap\":{\"data\":{\"rowCount\":" + n + rows + "}}}";
            }
            default:
                return null;
        }
    }

    private String login(String user, String pass) throws IOException {
        String message;
        Map<String, String> users = new HashMap<>();
        for (String[] row : csv("users.csv")) users.put(row[0], row[1]);
        if (user.isEmpty() || pass.isEmpty()) message = "Enter your user name and password";
        else if (!users.containsKey(user)) message = "Unknown user";
        else if (!users.get(user).equals(pass)) message = "Wrong password";
        else return "{\"status\":\"ok\"}";
        return "{\"status\":\"error\",\"message\":" + str(message) + "}";
    }

    // a device's readings of the day, its kWh of each day of the month, or of each month of the year, up to at
    private String series(List<Reading> readings, Device device, String period, LocalDateTime at) {
        TreeMap<String, Double> sums = new TreeMap<>();
        List<String> rows = new ArrayList<>();
        for (Reading r : readings) {
            if (!r.device().equals(device.id()) || r.time().isAfter(at) || r.time().getYear() != at.getYear()) continue;
            if (period.equals("day") && sameDay(r.time(), at)) {
                rows.add("{\"name\":" + str(device.name()) + ",\"time\":" + str(r.time().format(DT).split(" ")[1])
                        + ",\"energy\":" + num(r.kwh()) + ",\"net_kwh\":" + num(r.kwh() - r.exportKw() / 4) + "}");
            } else if (period.equals("month") && r.time().getMonth() == at.getMonth()) {
                sums.merge(r.time().toLocalDate().toString(), r.kwh(), Double::sum);
            } else if (period.equals("year")) {
                sums.merge(r.time().toLocalDate().toString().substring(0, 7), r.kwh(), Double::sum);
            }
        }
        String key = period.equals("month") ? "date" : "month";
        sums.forEach((k, v) -> rows.add("{\"name\":" + str(device.name()) + ",\"" + key + "\":" + str(k) + ",\"energy\":" + num(v) + "}"));
        return "{\"" + period + "\":{\"data\":{\"series\":[" + String.join(",", rows) + "]}}}";
    }

    private String machines() throws IOException {
        List<Reading> readings = readings();
        LocalDateTime now = now(readings);
        Map<String, List<String>> sections = new LinkedHashMap<>();
        List<String> labels = new ArrayList<>();
        for (String[] row : csv("sections.csv")) {
            sections.put(row[0], new ArrayList<>());
            labels.add(str(row[0]) + ":" + str(row[1]));
        }
        for (Device d : devices().values()) {
            if (!sections.containsKey(d.section())) continue;
            int running = 0, off = 0;
            for (Reading r : readings) {
                if (r.device().equals(d.id()) && sameDay(r.time(), now)) {
                    if (r.kw() > 0) running += 15;
                    else off += 15;
                }
            }
            sections.get(d.section()).add("{\"device_id\":" + str(d.id()) + ",\"name\":" + str(d.name()) + ",\"status\":" + str(latest(readings, d.id(), now).kw() > 0 ? "1" : "0")
                    + ",\"category\":" + str(d.category()) + ",\"date\":" + str(now.toLocalDate().toString()) + ",\"eff\":" + (running + off == 0 ? 0 : Math.round(100.0 * running / (running + off)))
                    + ",\"running_time\":" + running + ",\"off_time\":" + off + "}");
        }
        List<String> data = new ArrayList<>();
        sections.forEach((section, rows) -> data.add(str(section) + ":[" + String.join(",", rows) + "]"));
        return "{\"data\":{\"data\":{" + String.join(",", data) + "},\"label\":{" + String.join(",", labels) + "}}}";
    }

    private String feeder(String deviceId, String date) throws IOException {
        List<String> rows = new ArrayList<>();
        for (Reading r : readings()) {
            if (r.device().equals(deviceId) && r.time().toLocalDate().toString().equals(date)) {
                rows.add("{\"value\":" + num(r.kw()) + ",\"dt_time\":" + str(r.time().format(DT)) + "}");
            }
        }
        return "{\"data\":[" + String.join(",", rows) + "]}";
    }

    // "now" is the latest reading's time
    private static LocalDateTime now(List<Reading> readings) {
        return readings.stream().map(Reading::time).max(LocalDateTime::compareTo).orElseThrow();
    }

    private static Reading latest(List<Reading> readings, String device, LocalDateTime at) {
        Reading latest = new Reading(at, device, 0, 0, 0);
        LocalDateTime time = LocalDateTime.MIN;
        for (Reading r : readings) {
            if (r.device().equals(device) && !r.time().isAfter(at) && r.time().isAfter(time)) {
                latest = r;
                time = r.time();
            }
        }
        return latest;
    }

    // kWh of the matching devices on the day of 'day', up to 'until'
    private static double kwh(List<Reading> readings, Predicate<String> device, LocalDateTime day, LocalDateTime until) {
        double sum = 0;
        for (Reading r : readings) {
            if (device.test(r.device()) && sameDay(r.time(), day) && !r.time().isAfter(until)) sum += r.kwh();
        }
        return sum;
    }

    private static boolean sameDay(LocalDateTime a, LocalDateTime b) {
        return a.toLocalDate().equals(b.toLocalDate());
    }

    private Map<String, Device> devices() throws IOException {
        Map<String, Device> devices = new LinkedHashMap<>();
        for (String[] row : csv("devices.csv")) {
            devices.put(row[0], new Device(row[0], row[1], row[2], row[3], row.length > 4 ? row[4] : ""));
        }
        return devices;
    }

    private List<Reading> readings() throws IOException {
        List<Reading> readings = new ArrayList<>();
        for (String[] row : csv("readings.csv")) {
            readings.add(new Reading(LocalDateTime.parse(row[0], DT), row[1], Double.parseDouble(row[2]), Double.parseDouble(row[3]), Double.parseDouble(row[4])));
        }
        return readings;
    }

    // the rows of a CSV file of the data folder, its header line left out
    private List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(data.resolve(name));
        for (String line : lines.subList(1, lines.size())) {
            if (!line.isBlank()) rows.add(line.split(",", -1));
        }
        return rows;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String num(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
