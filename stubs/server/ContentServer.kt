/*
 * Stand-in for the app's content and account server (it can't be had here): okhttp's
 * MockWebServer on 127.0.0.1, answering from content.json beside this file and from an
 * in-memory account store.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class ContentServer : Dispatcher() {
    private class Account(var email: String, var password: String, var firstName: String, var token: String? = null)

    private val data = JsonParser.parseReader(
        ContentServer::class.java.getResourceAsStream("/server/content.json")!!.reader()
    ).asJsonObject
    private val gson = Gson()
    private val masterTokens = mutableSetOf<String>()
    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableListOf<JsonObject>()
    private val server = MockWebServer().also { it.dispatcher = this }

    /** Method and path of every request, in order. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    /** Starts on 127.0.0.1 and gives the base URL for NetworkClientProvider. */
    fun start(): String {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val url = request.requestUrl!!
        val path = url.encodedPath.trim('/').split('/')
        val body = request.body.readUtf8().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        val masterToken = request.getHeader("AmsMasterToken")
        if (masterToken != null && path[0] !in listOf("user", "init") && masterToken !in masterTokens) {
            return error(401, "Unknown master token")
        }
        return when (request.method + " " + path[0]) {
            "POST auth" -> client(request)?.let {
                ok(JsonObject().apply { addProperty("masterToken", UUID.randomUUID().toString().also(masterTokens::add)) })
            } ?: error(401, "Unknown client")
            "GET settings" -> if (masterToken == null) error(401, "Master token required") else ok(data["settings"])
            "GET init" -> if (masterToken in masterTokens || data["clients"].asJsonArray.any { it.asJsonObject["tenantId"].asString == masterToken }) {
                ok(JsonObject().apply { addProperty("status", 1); addProperty("message", "Welcome") })
            } else error(401, "Unknown tenant")
            "GET client-data" -> ok(JsonObject().apply {
                val client = client(request)
                add("data", client)
                addProperty("status", if (client == null) 0 else 1)
            })
            "GET pages", "GET posts" -> {
                val items = data[path[0]].asJsonArray
                if (path.size > 1) items.find { it.asJsonObject["id"].asString == path[1] }?.let(::ok) ?: error(404, "No ${path[0]} ${path[1]}")
                else ok(page(items.filter { matches(it, url.queryParameter("search"), "title") }, url.queryParameter("offset"), url.queryParameter("limit")))
            }
            "GET categories" -> ok(data["categories"])
            "GET tags" -> ok(page(data["tags"].asJsonArray.filter { matches(it, url.queryParameter("search"), "name") }, url.queryParameter("offset"), url.queryParameter("limit")))
            "POST user" -> account(path.getOrElse(1) { "" }, body, request)
            "GET user" -> signedIn(request)?.let(::profile) ?: error(401, "Not signed in")
            "POST admin", "GET admin" -> if (request.getHeader("Authorization")?.removePrefix("Bearer ") !in data["admins"].asJsonArray.map { it.asString }) {
                error(401, "Admin token required")
            } else if (path.getOrNull(1) == "logout") {
                ok(JsonObject().apply { addProperty("status", 1); addProperty("message", "Logged out") })
            } else {
                ok(page(sessions.filter { it["userId"].asString == url.queryParameter("user_id") }, ((url.queryParameter("page")!!.toInt() - 1) * 20).toString(), "20"))
            }
            else -> error(404, "No such call")
        }
    }

    private fun account(call: String, body: JsonObject, request: RecordedRequest): MockResponse {
        val email = body["email_address"]?.asString.orEmpty()
        val known = accounts[email]
        return when (call) {
            "register" -> if (known != null) error(409, "Email already registered") else {
                val account = Account(email, body["password"].asString, body["first_name"]?.asString.orEmpty())
                accounts[email] = account
                signIn(account)
            }
            "login" -> if (known == null || known.password != body["password"]?.asString) error(401, "Wrong email or password") else signIn(known)
            "verify" -> if (known == null) error(404, "Unknown email") else ok(JsonObject().apply { addProperty("exists", true) })
            "forgot-password" -> if (known == null) error(404, "Unknown email") else message("Reset link sent to $email")
            "logout" -> accounts.values.find { it.token != null && it.token == request.getHeader("AmsMasterToken") }
                ?.let { it.token = null; message("Signed out") } ?: error(401, "Not signed in")
            else -> {
                val account = signedIn(request) ?: return error(401, "Not signed in")
                if (call == "profile") {
                    accounts.remove(account.email)
                    account.firstName = body["first_name"].asString
                    account.email = email
                    accounts[email] = account
                } else if (call == "change-password") {
                    if (account.password != body["old_password"].asString) return error(403, "Wrong password")
                    account.password = body["new_password"].asString
                }
                profile(account)
            }
        }
    }

    private fun client(request: RecordedRequest) = data["clients"].asJsonArray.map { it.asJsonObject }.find {
        it["clientId"].asString == request.getHeader("AmsClientID") &&
            (request.method == "GET" || it["clientSecret"].asString == request.getHeader("AmsClientSecret"))
    }

    private fun signIn(account: Account): MockResponse {
        account.token = UUID.randomUUID().toString()
        sessions += JsonObject().apply { addProperty("userId", account.email); addProperty("email", account.email) }
        return ok(JsonObject().apply {
            addProperty("token", account.token); addProperty("tokenType", "Bearer"); addProperty("email", account.email)
            addProperty("firstName", account.firstName)
        })
    }

    private fun signedIn(request: RecordedRequest) = accounts.values.find { it.token != null && it.token == request.getHeader("Authorization") }

    private fun profile(account: Account) = ok(JsonObject().apply {
        addProperty("email", account.email); addProperty("firstName", account.firstName)
    })

    private fun matches(item: JsonElement, search: String?, field: String) =
        search.isNullOrEmpty() || item.asJsonObject[field].asString.contains(search, ignoreCase = true)

    private fun page(items: List<JsonElement>, offset: String?, limit: String?) =
        JsonArray().apply { items.drop(offset?.toInt() ?: 0).take(limit?.toInt() ?: items.size).forEach(::add) }

    private fun message(text: String) = ok(JsonObject().apply { addProperty("status", 1); addProperty("message", text) })

    private fun ok(body: JsonElement) = MockResponse().setBody(gson.toJson(body))

    private fun error(code: Int, text: String) = MockResponse().setResponseCode(code).setBody(gson.toJson(JsonObject().apply { addProperty("message", text) }))
}
