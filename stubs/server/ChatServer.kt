/*
 * Stand-in for the app's back-end server: a small HTTP server on 127.0.0.1 with in-memory state and
 * the rules behind every result code the app handles, replying {"code":0,"msg":"..",...}.
 * Start: ChatServer.start(port), or its main (port 8686 unless given).
 */
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import kotlin.random.Random

class User(val uid: String, val nickname: String, val phone: String = "", var auth: Boolean = true) {
    var fid: String? = null
    var signDay: LocalDate? = null
}

class Family(val fid: String, val name: String, val leader: String, all: Int, week: Int, day: Int) {
    val points = mutableMapOf("all" to all, "week" to week, "day" to day)
}

class Application(val uid: String, val fid: String, val reason: String)

class Refusal(val code: Int, message: String) : Exception(message)

object ChatServer {
    /** The signed-in user's uid. */
    var currentUid = "u1"
    val users = mutableMapOf<String, User>()
    val families = mutableListOf<Family>()
    val applications = mutableListOf<Application>()
    val invites = mutableSetOf<String>()
    val messages = mutableMapOf<String, MutableList<Map<String, String>>>()
    private val friends = listOf("u5", "u3")
    private val fans = listOf("u6", "u4")
    var deleteCode: String? = null
    private var server: HttpServer? = null

    /** Lays the state anew: I (u1) have no family yet. */
    @Synchronized
    fun reset() {
        users.clear(); families.clear(); applications.clear(); invites.clear(); messages.clear()
        deleteCode = null
        currentUid = "u1"
        listOf(User("u1", "Me", "13800000001"), User("u2", "Lily"), User("u3", "Tom"), User("u4", "Anna"),
            User("u5", "Jack"), User("u6", "Rose"), User("u7", "Leo")).forEach { users[it.uid] = it }
        families += Family("f1", "Star Family", "u2", 500, 120, 30)
        families += Family("f2", "Moon Club", "u4", 300, 200, 5)
        families += Family("f3", "Sun Team", "u7", 800, 50, 40)
        mapOf("u2" to "f1", "u3" to "f1", "u4" to "f2", "u7" to "f3").forEach { (uid, fid) -> users[uid]!!.fid = fid }
    }

    fun start(port: Int): Int {
        reset()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return http.address.port
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("stand-in server on port " + start(args.firstOrNull()?.toInt() ?: 8686))
    }

    private fun handle(exchange: HttpExchange) {
        val params = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = exchange.requestURI.path.trim('/')
        if (path.startsWith("banner/")) return reply(exchange, File("stubs/banner.png").readBytes(), "image/png")
        val body = try {
            synchronized(this) { mapOf("code" to 0, "msg" to "ok") + route(path, params) }
        } catch (e: Refusal) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        reply(exchange, Gson().toJson(body).toByteArray(), "application/json")
    }

    private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun me() = users[currentUid] ?: throw Refusal(40001, "Please sign in")

    private fun myFamily() = families.find { it.fid == me().fid }

    private fun family(fid: String?) = families.find { it.fid == fid } ?: throw Refusal(50200, "Family not found")

    private fun requireAuth() {
        if (!me().auth) throw Refusal(60003, "Please complete identity verification first")
    }

    private fun familyJson(f: Family): Map<String, Any?> {
        val members = users.values.filter { it.fid == f.fid }
        return mapOf("fid" to f.fid, "name" to f.name, "logo" to null, "pNum" to members.size,
            "isSign" to (me().fid == f.fid && me().signDay == LocalDate.now()), "isFull" to (members.size >= 50),
            "voiceChating" to false, "isMine" to (me().fid == f.fid))
    }

    private fun userJson(u: User, reason: String? = null) =
        mapOf("uid" to u.uid, "nickname" to u.nickname, "leader" to families.any { it.leader == u.uid }, "reason" to reason)

    private fun checkJoin(fid: String?) {
        requireAuth()
        if (applications.any { it.uid == currentUid && it.fid == fid }) throw Refusal(50210, "You have already applied to this family")
        if (me().fid != null) throw Refusal(50211, "You already belong to a family")
        family(fid)
    }

    private fun checkCreate() {
        requireAuth()
        if (me().fid != null) throw Refusal(50208, "You already have a family and cannot create another")
    }

    private fun chatKey(target: String?) = if (users.containsKey(target)) listOf(currentUid, target).sortedBy { it }.joinToString("|") else target!!

    private fun route(path: String, p: Map<String, String>): Map<String, Any?> = when (path) {
        "banners" -> mapOf("banners" to (1..2).map { "http://127.0.0.1:${server!!.address.port}/banner/$it.png" })
        "family/rank" -> mapOf("list" to families.sortedByDescending { it.points[p["type"]] ?: 0 }.map { familyJson(it) },
            "family" to myFamily()?.let { familyJson(it) })
        "family/search" -> mapOf("list" to families.filter { it.name.contains(p["keyword"] ?: "", true) }.map { familyJson(it) })
        "family/detail" -> familyJson(family(p["fid"]))
        "family/canCreate" -> emptyMap<String, Any>().also { checkCreate() }
        "family/create" -> {
            checkCreate()
            if (p["name"].isNullOrBlank()) throw Refusal(50207, "Please enter a family name")
            val f = Family("f" + (families.size + 1), p["name"]!!, currentUid, 0, 0, 0)
            families += f
            me().fid = f.fid
            familyJson(f)
        }
        "family/sign" -> {
            val f = myFamily() ?: throw Refusal(50201, "Join a family first")
            if (me().signDay == LocalDate.now()) throw Refusal(50209, "You have already signed in today")
            me().signDay = LocalDate.now()
            f.points.keys.forEach { f.points[it] = f.points[it]!! + 10 }
            mapOf("msg" to "Signed in: +10 family points")
        }
        "family/checkApply" -> emptyMap<String, Any>().also { checkJoin(p["fid"]) }
        "family/apply" -> {
            checkJoin(p["fid"])
            applications += Application(currentUid, p["fid"]!!, p["reason"] ?: "")
            emptyMap()
        }
        "family/members" -> mapOf("list" to users.values.filter { u ->
            u.fid == p["fid"] && (p["type"].isNullOrEmpty() || (p["type"] == "leader") == (family(u.fid).leader == u.uid))
        }.map { userJson(it) })
        "family/applies" -> mapOf("list" to applications.filter { it.fid == me().fid }.map { userJson(users[it.uid]!!, it.reason) })
        "family/refuseApplies" -> emptyMap<String, Any>().also { applications.removeAll { it.fid == me().fid } }
        "family/invitable" -> mapOf("list" to (if (p["type"] == "fans") fans else friends).map { userJson(users[it]!!) })
        "family/invite" -> {
            requireAuth()
            val f = myFamily() ?: throw Refusal(50201, "Join a family first")
            val user = users[p["uid"]] ?: throw Refusal(50203, "User not found")
            if (user.fid != null) throw Refusal(50202, "${user.nickname} already belongs to a family")
            if (!invites.add(user.uid)) throw Refusal(60000, "You have already invited ${user.nickname}")
            mapOf("content" to "Join my family \"${f.name}\"!")
        }
        "chat/messages" -> mapOf("list" to messages[chatKey(p["target"])].orEmpty())
        "chat/send" -> emptyMap<String, Any>().also {
            messages.getOrPut(chatKey(p["target"])) { mutableListOf() } += mapOf("nickname" to me().nickname, "text" to (p["text"] ?: ""))
        }
        "account/sendDeleteCode" -> {
            if (p["phone"] != me().phone) throw Refusal(50301, "This is not your account's phone number")
            deleteCode = Random.nextInt(100000, 1000000).toString()
            println("stand-in SMS to ${me().phone}: code $deleteCode")
            mapOf("msg" to "Code sent")
        }
        "account/delete" -> {
            if (deleteCode == null || p["code"] != deleteCode) throw Refusal(50302, "Wrong verification code")
            users.remove(currentUid)
            mapOf("msg" to "Account deleted")
        }
        else -> throw Refusal(404, "Unknown request $path")
    }
}
