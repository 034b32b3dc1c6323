// Stand-in for the Payday API server, which can't be had here: a small working replacement on
// this machine's loopback, for every path of networkconfig/ApiInterface.kt. Its state comes from
// seed.json beside it and changes with each call. Run by itself with
//   java -cp <test class path> com.obroren.payday.server.ApiServerKt [port] [seed file]
package com.obroren.payday.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class ApiServer(seedFile: File = File("stubs/server/seed.json"), port: Int = 0) {
    private val state = JsonParser().parse(seedFile.readText()).asJsonObject
    private val employees = state.getAsJsonArray("employees").map { it.asJsonObject }
    private val tokens = mutableMapOf<String, JsonObject>()
    private val uploads: File = Files.createTempDirectory("payday-uploads").toFile()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://localhost:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The employee behind a username, as the server holds it now. */
    fun employee(username: String): JsonObject = employees.first { it.text("username") == username }

    private class Reply(val status: Int, val body: JsonObject)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val reply = try {
            if (path == "login") login(exchange) else {
                val employee = tokens[exchange.requestHeaders.getFirst("Authorization").orEmpty()]
                if (employee == null) error(401, "Your session has expired, please log in again")
                else route(path, exchange, employee)
            }
        } catch (e: Exception) {
            error(400, "Bad request: ${e.message}")
        }
        val bytes = reply.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(path: String, exchange: HttpExchange, employee: JsonObject): Reply = when (path) {
        "profile" -> ok("Employee profile", employee["profile"])
        "attendance_list" -> ok("Attendance", attendance(employee, query(exchange)["attendance_date"].orEmpty()))
        "clocking" -> clocking(employee, json(exchange))
        "get_assets" -> ok("Assets", employee["assets"]).withPath("asset_image")
        "leaves" -> ok("Leave history", JsonObject().apply { add("data", employee["leaves"]) })
        "leave_type" -> ok("Leave types", state["leave_types"])
        "add_leave" -> addLeave(employee, multipart(exchange))
        "get_inbox" -> ok("Inbox", employee["inbox"]).withPath("inbox")
        "change_profile_picture" -> changePicture(employee, multipart(exchange))
        "update_basic_info" -> updateProfile(employee, json(exchange))
        "send_device_id" -> saveDeviceId(employee, form(exchange)["device_id"].orEmpty())
        else -> error(404, "Not found: $path")
    }

    private fun login(exchange: HttpExchange): Reply {
        val body = json(exchange)
        val employee = employees.firstOrNull { it.text("username") == body.text("username") }
        if (employee == null || employee.text("password") != body.text("password")) {
            return refusal("Login failed", "Wrong username or password")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = employee
        return ok("Login successful", JsonObject().apply { addProperty("id_token", token) })
    }

    private fun clocking(employee: JsonObject, body: JsonObject): Reply {
        val profile = employee.getAsJsonObject("profile")
        val clockIn = body.text("clock_state") == "clock_in"
        val clockedIn = profile.text("present_status") == "clocked in"
        if (body.text("latitude").isEmpty() || body.text("longitude").isEmpty()) {
            return refusal("Your location is required to clock in or out")
        }
        if (clockIn == clockedIn) return refusal(if (clockIn) "You are already clocked in" else "You are not clocked in")
        val now = Date()
        val clockings = employee.getAsJsonArray("clockings")
        val today = clockings.map { it.asJsonObject }.firstOrNull { it.text("date") == day.format(now) }
            ?: JsonObject().also { it.addProperty("date", day.format(now)); clockings.add(it) }
        if (clockIn) {
            if (today.text("clock_in").isEmpty()) today.addProperty("clock_in", time.format(now))
            today.remove("clock_out")
        } else {
            today.addProperty("clock_out", time.format(now))
        }
        today.addProperty("latitude", body.text("latitude"))
        today.addProperty("longitude", body.text("longitude"))
        profile.addProperty("present_status", if (clockIn) "clocked in" else "clocked out")
        return ok("${if (clockIn) "Clocked in" else "Clocked out"} at ${time.format(now).take(5)}", null)
    }

    /** The day's record, computed from that day's clockings and the employee's shift. */
    private fun attendance(employee: JsonObject, date: String): JsonObject {
        val profile = employee.getAsJsonObject("profile")
        val dayText = day.format(iso.parse(date))
        val record = employee.getAsJsonArray("clockings").map { it.asJsonObject }.firstOrNull { it.text("date") == dayText }
        val (shiftStart, shiftEnd) = Regex("\\d{2}:\\d{2}").findAll(profile.text("shift")).map { minutes(it.value) }.toList()
        val clockIn = record?.text("clock_in")?.takeIf { it.isNotEmpty() }?.let { minutes(it) }
        val clockOut = record?.text("clock_out")?.takeIf { it.isNotEmpty() }?.let { minutes(it) }
        fun over(from: Int?, to: Int?) = if (from == null || to == null) "-" else duration(maxOf(0, to - from))
        return JsonObject().apply {
            addProperty("full_name", "${profile.text("first_name")} ${profile.text("last_name")}")
            addProperty("company", profile.text("company"))
            addProperty("date", dayText)
            addProperty("status", if (clockIn == null) "absent" else if (clockIn > shiftStart) "late" else "present")
            addProperty("clock_in", record?.text("clock_in")?.ifEmpty { null } ?: "-")
            addProperty("clock_out", record?.text("clock_out")?.ifEmpty { null } ?: "-")
            addProperty("late", over(shiftStart, clockIn))
            addProperty("early", over(clockOut, shiftEnd))
            addProperty("overtime", over(shiftEnd, clockOut))
            addProperty("total_work", over(clockIn, clockOut))
            addProperty("total_rest", if (clockOut == null) "-" else duration(0))
        }
    }

    private fun addLeave(employee: JsonObject, parts: Map<String, Part>): Reply {
        val type = state.getAsJsonArray("leave_types").map { it.asJsonObject }
            .firstOrNull { it.text("leave_type_id") == parts["leave_type"]?.text }
            ?: return refusal("Please select a leave type")
        val start = parts["start_date"]?.text?.let { runCatching { iso.parse(it) }.getOrNull() }
            ?: return refusal("Start date must be a date")
        val end = parts["end_date"]?.text?.let { runCatching { iso.parse(it) }.getOrNull() }
            ?: return refusal("End date must be a date")
        if (end.before(start)) return refusal("End date must not be before the start date")
        val reason = parts["reason"]?.text.orEmpty().trim()
        if (reason.isEmpty()) return refusal("Reason must be filled in")
        val leave = JsonObject().apply {
            addProperty("applied_on", day.format(Date()))
            addProperty("duration_start", day.format(start))
            addProperty("duration_end", day.format(end))
            add("leave_info", JsonObject().apply {
                addProperty("status", "pending")
                addProperty("leave_type", type.text("type_name"))
                addProperty("reason", reason)
            })
            addProperty("remarks", parts["remarks"]?.text.orEmpty())
            addProperty("attachment", parts["attachment"]?.let { save(it) }.orEmpty())
        }
        val leaves = employee.getAsJsonArray("leaves")
        employee.add("leaves", JsonArray().apply { add(leave); addAll(leaves) })
        return ok("Your leave request has been submitted", JsonObject().apply { addProperty("error", "") })
    }

    private fun updateProfile(employee: JsonObject, body: JsonObject): Reply {
        val fields = listOf("first_name", "last_name", "contact_no", "email", "date_of_birth", "address")
        fields.firstOrNull { body.text(it).isBlank() }?.let { return refusal("${it.replace('_', ' ')} must be filled in") }
        if (runCatching { iso.parse(body.text("date_of_birth")) }.isFailure) return refusal("Date of birth must be a date")
        val profile = employee.getAsJsonObject("profile")
        fields.forEach { profile.addProperty(it, body.text(it).trim()) }
        return ok("Your profile has been updated", JsonObject().apply { addProperty("error", "") })
    }

    private fun changePicture(employee: JsonObject, parts: Map<String, Part>): Reply {
        val picture = parts["p_file"]?.takeIf { it.fileName != null } ?: return refusal("Please choose a picture")
        val profile = employee.getAsJsonObject("profile")
        profile.addProperty("profile_picture", save(picture))
        profile.addProperty("path_url", "employee")
        return ok("Your profile picture has been changed", JsonObject().apply { addProperty("error", "") })
    }

    private fun saveDeviceId(employee: JsonObject, deviceId: String): Reply {
        if (deviceId.isBlank()) return refusal("device_id is required")
        employee.addProperty("device_id", deviceId)
        return ok("Device id saved", null)
    }

    /** Stores an uploaded file under a new name and gives that name. */
    private fun save(part: Part): String {
        val name = "${UUID.randomUUID()}-${File(part.fileName ?: "file").name}"
        File(uploads, name).writeBytes(part.bytes)
        return name
    }

    /** A stored upload by the name the server gave it. */
    fun upload(name: String) = File(uploads, name)

    private class Part(val fileName: String?, val bytes: ByteArray) {
        val text get() = String(bytes)
    }

    private fun ok(message: String, result: JsonElement?) = Reply(200, JsonObject().apply {
        addProperty("success", true)
        addProperty("message", message)
        result?.let { add("result", it) }
    })

    private fun Reply.withPath(pathUrl: String) = apply { body.addProperty("path_url", pathUrl) }

    /** A refusal in a 2xx reply: success false, the reason as message and as result.error. */
    private fun refusal(message: String, error: String = message) = Reply(200, JsonObject().apply {
        addProperty("success", false)
        addProperty("message", message)
        add("result", JsonObject().apply { addProperty("error", error) })
    })

    /** An error as DataErrorMdl: a non-2xx status with success "false". */
    private fun error(status: Int, message: String) = Reply(status, JsonObject().apply {
        addProperty("success", "false")
        addProperty("message", message)
    })

    private fun json(exchange: HttpExchange) = JsonParser().parse(String(exchange.requestBody.readBytes())).asJsonObject

    private fun form(exchange: HttpExchange) = decode(String(exchange.requestBody.readBytes()))

    private fun query(exchange: HttpExchange) = decode(exchange.requestURI.rawQuery.orEmpty())

    private fun decode(text: String) = text.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun multipart(exchange: HttpExchange): Map<String, Part> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val parts = mutableMapOf<String, Part>()
        MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                parts[name] = Part(fileName, part.body.readByteArray())
            }
        }
        return parts
    }

    private companion object {
        val day = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val iso = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val time = SimpleDateFormat("HH:mm:ss", Locale.US)

        fun JsonObject.text(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

        fun minutes(clock: String) = clock.take(2).toInt() * 60 + clock.substring(3, 5).toInt()

        fun duration(minutes: Int) = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
    }
}

fun main(args: Array<String>) {
    val server = ApiServer(File(args.getOrElse(1) { "stubs/server/seed.json" }), args.getOrElse(0) { "8080" }.toInt()).start()
    println("Payday API stand-in listening at ${server.url}")
}
