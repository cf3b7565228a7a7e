// Part of the stand-in game server (see GameServer.kt): the login side. Accounts, e-mail codes and
// tokens live in memory; a "sent" code is printed and kept in the server's mailbox.
package stub

import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/** A code "mailed" to an address: what for (register or reset) and when it was sent. */
class SentCode(val type: String, val code: String, val sentAt: Long)

/** The login side's state: the last code sent to each address. */
class LoginState {
    val mailbox = ConcurrentHashMap<String, SentCode>()
}

private val loginStates = Collections.synchronizedMap(WeakHashMap<GameServer, LoginState>())

internal val GameServer.login: LoginState get() = loginStates.getOrPut(this) { LoginState() }

/** A code may be asked for again after a minute and is good for five. */
private const val RESEND_MS = 60_000L
private const val VALID_MS = 300_000L

private fun failure(message: String, code: String? = null) = Reply(200, mapOf("success" to false, "code" to code, "message" to message))

internal fun GameServer.installLogin() {
    fun field(req: Request, name: String) = req.body?.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim() ?: ""

    /** The account with this name or e-mail address. */
    fun find(name: String) = accounts[name] ?: accounts.values.firstOrNull { it.email == name }

    fun signedIn(account: Account) = Reply(200, mapOf(
        "success" to true,
        "token" to issueToken(account.account),
        "refresh_token" to issueToken(account.account, 30L * 86400),
        "user" to mapOf("account" to account.account, "nickname" to account.nickname, "friendId" to account.friendId)
    ))

    /** The code sent to [email] for [type], if it matches [code] and is still good; it is used up. */
    fun takeCode(email: String, type: String, code: String): Boolean {
        val sent = login.mailbox[email] ?: return false
        if (sent.type != type || sent.code != code || System.currentTimeMillis() - sent.sentAt > VALID_MS) return false
        login.mailbox.remove(email)
        return true
    }

    route("POST", "/api/send-code") { req ->
        val email = field(req, "email")
        val type = field(req, "type").ifEmpty { "register" }
        val known = find(email) != null
        val last = login.mailbox[email]
        val waitMs = if (last == null) 0 else RESEND_MS - (System.currentTimeMillis() - last.sentAt)
        when {
            !email.contains('@') -> failure("邮箱格式不正确")
            type == "register" && known -> failure("该邮箱已注册")
            type == "reset" && !known -> failure("该邮箱未注册")
            waitMs > 0 -> Reply(429, mapOf("success" to false, "message" to "发送过于频繁，请${(waitMs + 59_999) / 60_000}分钟后再试"))
            else -> {
                val code = "%06d".format(Random.nextInt(1_000_000))
                login.mailbox[email] = SentCode(type, code, System.currentTimeMillis())
                println("stand-in mail to $email: $type code $code")
                Reply(200, mapOf("success" to true, "message" to "验证码已发送", "expiresIn" to VALID_MS / 1000))
            }
        }
    }

    route("POST", "/api/register") { req ->
        val email = field(req, "account")
        val nickname = field(req, "nickname")
        val password = req.body?.get("password")?.asString ?: ""
        when {
            find(email) != null -> failure("该邮箱已注册", "ACCOUNT_EXISTS")
            password != (req.body?.get("confirmPassword")?.asString ?: "") -> failure("两次密码不一致")
            accounts.values.any { it.nickname == nickname } -> failure("昵称已被使用", "NICKNAME_TAKEN")
            !takeCode(email, "register", field(req, "code")) -> failure("验证码错误或已过期", "INVALID_CODE")
            else -> signedIn(Account(email, password, email, nickname).also { accounts[email] = it })
        }
    }

    route("POST", "/api/reset-password") { req ->
        val email = field(req, "account")
        val account = find(email)
        val password = req.body?.get("password")?.asString ?: ""
        when {
            account == null -> failure("该邮箱未注册")
            password != (req.body?.get("confirmPassword")?.asString ?: "") -> failure("两次密码不一致")
            !takeCode(email, "reset", field(req, "code")) -> failure("验证码错误或已过期", "INVALID_CODE")
            else -> signedIn(account.also { it.password = password })
        }
    }

    route("POST", "/api/login") { req ->
        val account = find(field(req, "account"))
        if (account == null || account.password != (req.body?.get("password")?.asString ?: "")) failure("账号或密码错误")
        else signedIn(account)
    }

    route("POST", "/api/refresh") { req ->
        val account = accountOf(field(req, "refresh_token"))
        if (account == null) Reply(401, mapOf("success" to false, "message" to "登录已过期，请重新登录"))
        else Reply(200, mapOf("success" to true, "data" to mapOf(
            "token" to issueToken(account.account), "refresh_token" to issueToken(account.account, 30L * 86400))))
    }

    route("GET", "/api/user/info") { req ->
        val account = req.account
        if (account == null) Reply(401, mapOf("success" to false, "code" to "UNAUTHORIZED", "message" to "登录已过期，请重新登录"))
        else Reply(200, mapOf("success" to true, "user" to mapOf("nickname" to account.nickname, "friendId" to account.friendId, "friendIdChangedAt" to friends.friendIdChangedAt[account.account])))
    }
}
