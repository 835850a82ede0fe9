// Stand-in for the app's backend (HttpService.url), which cannot be had here: the JDK's HTTP server
// on a free port of this machine, serving every path of network/HttpService.kt in the BasicBean
// envelope. Users, SMS codes, tokens, WeChat bindings, uploads, click records and push aliases are
// kept in memory; the catalogue comes from catalogue.json beside this file. No SMS gateway: each
// code is logged and kept in smsCodes. OCR is a plain stand-in that answers the stored file's URL.
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.random.Random

class BackendServer(dataFile: File = File("stubs/server/catalogue.json"), val uploadDir: File = File("target/uploads")) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val catalogue = json.fromJson(dataFile.readText()) as Map<String, Any?>

    class User(val userId: String, val phone: String, var password: String, val name: String, val roles: List<String>, val certStatus: String)

    val users = CopyOnWriteArrayList(
        list("users").map { User(it.s("userId"), it.s("phone"), it.s("password"), it.s("name"), it.l("roles").map(Any?::toString), it.s("certStatus")) }
    )

    /** The newest release offered, from the catalogue; a test may change it. */
    val appVersion = (catalogue["appVersion"] as Map<*, *>).toMutableMap()

    /** Phone to the last code sent to it, for login, binding and the forgotten password alike. */
    val smsCodes = ConcurrentHashMap<String, String>()
    val tokens = ConcurrentHashMap<String, User>()
    val wechatCodes = ConcurrentHashMap<String, String>()
    val wechatBindings = ConcurrentHashMap<String, String>()
    val clicks = CopyOnWriteArrayList<Map<String, Any?>>()
    val aliases = CopyOnWriteArrayList<Map<String, Any?>>()
    val uploads = CopyOnWriteArrayList<File>()

    /** The paths asked for, in order; and the paths (route suffixes) a test has set to fail with a server error. */
    val requests = CopyOnWriteArrayList<String>()
    val failing = CopyOnWriteArraySet<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    /** WeChat's part: an authorisation code that the server maps to this union id. */
    fun wechatCode(unionId: String) = UUID.randomUUID().toString().also { wechatCodes[it] = unionId }

    fun start() = apply {
        uploadDir.mkdirs()
        // The release the app version offers, as a stand-in apk file
        (catalogue["appVersion"] as Map<*, *>).s("url").takeIf { !it.startsWith("http") }?.let { File(uploadDir, it.substringAfterLast("/")) }
            ?.takeIf { !it.exists() }?.writeText("stand-in apk " + (catalogue["appVersion"] as Map<*, *>).s("versionName"))
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, envelope("500", e.toString(), ""))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private class Failure(val code: String, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add(path)
        if (path.contains("/files/")) {
            val file = File(uploadDir, path.substringAfterLast("/"))
            if (!file.isFile) return send(exchange, "", 404)
            exchange.sendResponseHeaders(200, file.length())
            exchange.responseBody.use { file.inputStream().copyTo(it) }
            return
        }
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val fields = if (type.startsWith("application/json") && body.isNotEmpty()) json.fromJson(String(body)) as Map<*, *> else emptyMap<String, Any?>()
        val route = routes.entries.firstOrNull { path.endsWith(it.key) }
            ?: return send(exchange, envelope("404", "no such path: $path", ""), 404)
        val (empty, answer) = route.value
        if (route.key in failing) return send(exchange, envelope("500", "服务器繁忙", empty))
        val data = try {
            answer(Call(exchange, fields, body, type))
        } catch (e: Failure) {
            return send(exchange, envelope(e.code, e.message.orEmpty(), empty))
        }
        send(exchange, envelope("200", "success", data))
    }

    private class Call(val exchange: HttpExchange, val fields: Map<*, *>, val body: ByteArray, val type: String) {
        fun s(name: String) = fields[name]?.let { if (it is Double) it.toLong().toString() else it.toString() }.orEmpty()
    }

    private fun envelope(code: String, message: String, data: Any?) = json.toJson(mapOf("code" to code, "message" to message, "data" to data))

    private fun send(exchange: HttpExchange, text: String, status: Int = 200) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun user(call: Call): User =
        tokens[call.exchange.requestHeaders.getFirst("auth_token").orEmpty()] ?: throw Failure("401", "token验证失败")

    fun login(user: User) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user }

    private fun issueCode(phone: String) {
        val code = Random.nextInt(100000, 1000000).toString()
        smsCodes[phone] = code
        println("BackendServer: SMS code $code for $phone")
    }

    private fun checkCode(phone: String, code: String) {
        if (code.isEmpty() || smsCodes[phone] != code) throw Failure("500", "验证码错误")
    }

    private fun byPhone(phone: String) = users.firstOrNull { it.phone == phone }

    private fun newUser(phone: String) = User((users.size + 1).toString().padStart(11, '1'), phone, "", phone, emptyList(), "0").also { users.add(it) }

    private fun page(items: List<Any?>, current: Int, size: Int): Map<String, Any?> {
        val pages = if (size <= 0) 0 else (items.size + size - 1) / size
        val from = ((current - 1) * size).coerceIn(0, items.size)
        return mapOf(
            "current" to current, "size" to size, "total" to items.size, "pages" to pages, "searchCount" to true,
            "records" to items.subList(from, (from + size).coerceAtMost(items.size))
        )
    }

    /** Saves each file part of a multipart body and answers its URL. */
    private fun save(call: Call): List<String> {
        val boundary = "--" + call.type.substringAfter("boundary=").trim('"')
        val text = String(call.body, Charsets.ISO_8859_1)
        return text.split(boundary).filter { it.contains("filename=\"") }.map { part ->
            val name = part.substringAfter("filename=\"").substringBefore("\"").substringAfterLast("/")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val file = File(uploadDir, "${UUID.randomUUID()}-$name")
            file.writeBytes(content.toByteArray(Charsets.ISO_8859_1))
            uploads.add(file)
            url + "files/" + file.name
        }.ifEmpty { throw Failure("500", "没有上传文件") }
    }

    private fun userModel(user: User) = mapOf(
        "imUserApp" to mapOf("id" to user.userId.toLong(), "name" to user.name, "mobile" to user.phone, "certStatus" to user.certStatus),
        "roleList" to user.roles, "mobile" to user.phone, "appExclusiveId" to user.userId, "role" to user.roles.firstOrNull().orEmpty()
    )

    private fun list(name: String) = (catalogue[name] as List<*>).map { it as Map<*, *> }
    private fun Map<*, *>.s(name: String) = get(name)?.toString().orEmpty()
    private fun Map<*, *>.l(name: String) = get(name) as? List<*> ?: emptyList<Any?>()
    private fun Call.int(name: String, default: Int) = (fields[name] as? Number)?.toInt() ?: default

    private fun shops() = list("shops")
    private fun goods() = list("goods")

    // Path suffix to (data sent with a refusal, the answer)
    private val routes: Map<String, Pair<Any, (Call) -> Any?>> = mapOf(
        "login/app/pwd" to ("" to { c ->
            val user = users.firstOrNull { (it.phone == c.s("username") || it.name == c.s("username")) && it.password == c.s("password") && it.password.isNotEmpty() }
                ?: throw Failure("500", "用户名或密码错误")
            login(user)
        }),
        "login/app/sms" to ("" to { c ->
            checkCode(c.s("username"), c.s("smsCode"))
            login(byPhone(c.s("username")) ?: newUser(c.s("username")))
        }),
        "sms/send" to ("" to { c -> issueCode(c.s("username")); "" }),
        "login/app/unionid" to (emptyMap<String, Any>() to { c ->
            val unionId = wechatCodes.remove(c.s("code")) ?: throw Failure("500", "微信授权码无效")
            val user = wechatBindings[unionId]?.let(::byPhone)
            if (user == null) mapOf("isBind" to 0, "unionid" to unionId, "token" to "")
            else mapOf("isBind" to 1, "unionid" to unionId, "token" to login(user))
        }),
        "login/app/bindWechat" to ("" to { c ->
            checkCode(c.s("username"), c.s("smsCode"))
            val user = byPhone(c.s("username")) ?: newUser(c.s("username"))
            wechatBindings[c.s("unionid")] = user.phone
            login(user)
        }),
        "login/forget/sms" to ("" to { c ->
            byPhone(c.s("cellPhone")) ?: throw Failure("500", "该手机号未注册")
            issueCode(c.s("cellPhone")); ""
        }),
        "login/forget/sms-check" to ("" to { c -> checkCode(c.s("cellPhone"), c.s("code")); "" }),
        "login/forget/pwd-reset" to ("" to { c ->
            checkCode(c.s("cellPhone"), c.s("code"))
            byPhone(c.s("cellPhone"))!!.password = c.s("password")
            smsCodes.remove(c.s("cellPhone")); ""
        }),
        "user/current/user" to (emptyMap<String, Any>() to { c -> userModel(user(c)) }),
        "message/hub/homepage/newest/unread" to (emptyList<Any>() to { c -> user(c); list("messages") }),
        "version/newest" to (emptyMap<String, Any>() to { _ ->
            appVersion + ("url" to appVersion.s("url").let { if (it.startsWith("http")) it else url + it })
        }),
        "hfive/version/newVersion" to (emptyMap<String, Any>() to { _ -> mapOf("version" to catalogue["h5Version"]) }),
        "menuManage/unauth/app/slideshow" to (emptyList<Any>() to { _ -> list("slideshow") }),
        "getIndexAnnouncement" to (emptyMap<String, Any>() to { _ -> catalogue["announcement"] }),
        "click/log/unauth/record" to ("" to { c -> clicks.add(c.fields.mapKeys { it.key.toString() }); "" }),
        "rest/alias" to ("" to { c -> aliases.add(c.fields.mapKeys { it.key.toString() }); "" }),
        "menu/unauth/app/new/" to (emptyList<Any>() to { _ -> list("menus") }),
        "scCommodity/unauth/findPage" to (emptyMap<String, Any>() to { c -> page(goods(), c.int("current", 1), c.int("size", 10)) }),
        "queryBusinessType" to (emptyList<Any>() to { _ -> list("businessTypes") }),
        "queryInvestmentCenterAll" to (emptyList<Any>() to { _ -> list("investmentCentersAll") }),
        "queryInvestmentCenter" to (emptyList<Any>() to { _ -> list("investmentCenters") }),
        "queryGoodsForHomepage" to (emptyMap<String, Any>() to { c -> page(goods(), c.int("current", 1), c.int("size", 10)) }),
        "scUpload/unauth/queryBanner" to (emptyList<Any>() to { c -> list("banners").filter { it.s("shopId") == c.s("shopId") } }),
        "queryForHomepage" to (emptyMap<String, Any>() to { _ ->
            mapOf(
                "shopList" to shops(), "commodityList" to goods(),
                "businessTypeInfoVoList" to list("businessTypes").flatMap { it.l("list") }
            )
        }),
        "scShopInfo/unauth/list" to (emptyMap<String, Any>() to { c -> page(shops(), c.int("current", 1), c.int("size", 10)) }),
        "getActivityList" to (emptyMap<String, Any>() to { c -> page(list("activities"), c.int("current", 1), c.int("size", 10)) }),
        "unauth/file/upload" to ("" to { c -> save(c).first() }),
        "unauth/file/watermark/upload" to ("" to { c -> save(c).first() }),
        "file/upload/goodsAndriod" to (emptyList<Any>() to { c -> save(c) }),
        "file/upload/goods/market" to ("" to { c -> save(c).first() }),
        "ocr/businessLicense" to (emptyMap<String, Any>() to { c -> mapOf("url" to save(c).first()) }),
        "ocr/idcard" to (emptyMap<String, Any>() to { c -> mapOf("url" to save(c).first()) }),
    )
}
