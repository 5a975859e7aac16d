/*
 * Stand-in for the company's REST backend, which can't be had here. A small HTTP server on the
 * loopback address with its data in an in-memory H2 database, created and seeded from seed.sql at
 * every start. It serves only the three endpoints the app calls:
 *   POST REST/API/General/GetDataDDL            the four procedures MaterialOutRepository names
 *   POST REST/API/Transaction/MaterialManagement/Mobile/Save   insert or update a request
 *   POST REST/API/General/Approval/Core         is_can_posting and posting
 * The app's @WhereCond fragments are appended to the queries as given; every other value is a
 * parameter. Run it with `main` (port as the first argument; 0 picks a free one).
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.sql.Connection
import java.sql.DriverManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class BackendServer(port: Int) : AutoCloseable {

    private val db: Connection = DriverManager.getConnection(
        "jdbc:h2:mem:backend${instances.incrementAndGet()};DATABASE_TO_UPPER=FALSE;IGNORECASE=TRUE")
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every call received, as its path and its JSON body, oldest first. */
    val received: MutableList<Pair<String, JsonElement>> = CopyOnWriteArrayList()

    val url: String
        get() = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}/"

    init {
        val seed = BackendServer::class.java.getResource("/seed.sql")!!.readText()
        db.createStatement().use { st -> seed.split(";\n").filter { it.isNotBlank() }.forEach { st.execute(it) } }
        route("REST/API/General/GetDataDDL", ::inquiry)
        route("REST/API/Transaction/MaterialManagement/Mobile/Save", ::save)
        route("REST/API/General/Approval/Core", ::approval)
        http.executor = Executors.newCachedThreadPool()
        http.start()
    }

    override fun close() {
        http.stop(0)
        db.close()
    }

    private fun route(path: String, handler: (JsonElement) -> JsonObject) {
        http.createContext("/$path") { exchange: HttpExchange ->
            val answer = try {
                val body = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                received.add(path to body)
                synchronized(db) { handler(body) }
            } catch (e: Exception) {
                response(false, e.message ?: e.toString())
            }
            val bytes = answer.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun response(succeed: Boolean, message: String, varOutput: String = "") = JsonObject().apply {
        addProperty("Message", message)
        addProperty("IsSucceed", succeed)
        addProperty("VarOutput", varOutput)
    }

    /** GetDataDDL: the body is a list of {Params, ParamsValue}; UniqueDesc picks the procedure. */
    private fun inquiry(body: JsonElement): JsonObject {
        val p = body.asJsonArray.associate { it.asJsonObject["Params"].asString to it.asJsonObject["ParamsValue"].asString }
        val where = p["@WhereCond"] ?: ""
        val size = p["@PageSize"]?.toIntOrNull() ?: 10
        val offset = ((p["@CurrentPage"]?.toIntOrNull() ?: 1) - 1) * size
        val table = when (p["UniqueDesc"]) {
            "SPM_GetListRequestMaterialOut_Param" -> rows(
                """SELECT T_MO.ID, T_MO.Kode_MO, T_MO.Kode_Proyek, T_MO.Kode_Item, T_MO.Volume, T_MO.Unit,
                   T_MO.Unit2, T_MO.Volume2, T_MO.Koef, T_MO.Pjg, T_MO.StatusRequest, T_MO.ApprovalNo, T_MO.StatusAktif,
                   T_MO.Pembuat AS Nama_Pembuat, FORMATDATETIME(T_MO.Tanggal_Dibuat, 'yyyy-MM-dd''T''HH:mm:ss') AS Tanggal_Dibuat,
                   T_MO.Pengubah AS Nama_Pengubah, T_MO.Comment, T_MO.ID_Vendor_Peminjam, T_MO.Is_Pinjaman_Vendor,
                   b.Spec AS Deskripsi, COALESCE(v.Nama_Vendor, '') AS Nama_Vendor, u.name AS NamaPembuatReal,
                   CASE WHEN T_MO.ApprovalNo = '0' THEN 'Not Posted' ELSE 'Waiting Approval' END AS StatusApproval
                   FROM T_MO JOIN items b ON CAST(b.ID_M_Katalog AS VARCHAR) = T_MO.Kode_Item
                   LEFT JOIN vendors v ON v.ID = T_MO.ID_Vendor_Peminjam LEFT JOIN users u ON u.nik = T_MO.Pembuat
                   WHERE T_MO.StatusAktif = TRUE $where
                   ORDER BY T_MO.Tanggal_Dibuat DESC, T_MO.ID DESC LIMIT ? OFFSET ?""", size, offset)
            "SPT_SPR_Detail_Inq_MM_Param" -> rows(
                """SELECT b.ID_M_Katalog, b.Spec, b.Kd_Anak_Kd_Material, b.Unit, CAST(b.ID_M_Katalog AS VARCHAR) AS ID,
                   b.UserCode, b.Kode_SPR, b.Spec AS spesifikasi, b.Id_Td_SPR, b.TypeItem, $READY_STOCK AS LatestVol,
                   b.Unit2, b.Koef FROM items b WHERE b.Kode_Proyek = ? $where
                   ORDER BY b.ID_M_Katalog LIMIT ? OFFSET ?""", p["@KodeProject"], size, offset)
            "SPT_GetVendorDDL" -> rows(
                "SELECT ID, Nama_Vendor FROM vendors WHERE 1 = 1 $where ORDER BY Nama_Vendor LIMIT ? OFFSET ?", size, offset)
            "SPM_GetQtyReadyStockFromViewParam" -> rows(
                """SELECT Kode_Proyek, Deskripsi, KatalogID, Unit, LatestVol, Unit2, LatestVol * Koef AS LatestVol2,
                   Koef, Pjg, ID_Th_SPR FROM (SELECT b.Kode_Proyek, b.Spec AS Deskripsi, b.ID_M_Katalog AS KatalogID,
                   b.Unit, $READY_STOCK AS LatestVol, b.Unit2, b.Koef, b.Pjg, b.Id_Th_SPR AS ID_Th_SPR FROM items b) stock
                   WHERE 1 = 1 $where""")
            else -> return response(false, "Unknown UniqueDesc: ${p["UniqueDesc"]}")
        }
        return response(true, JsonObject().apply { add("Table", table) }.toString())
    }

    /** Mobile/Save: ID 0 inserts a request with a new request number, any other ID updates it. */
    private fun save(body: JsonElement): JsonObject {
        val b = body.asJsonObject
        fun text(key: String) = b[key]?.takeUnless { it.isJsonNull }?.asString
        val values = listOf(text("Kode_Item"), b["Volume"].asDouble, text("Unit"), text("Unit2"), b["Volume2"].asDouble,
            b["Koefisien"].asDouble, b["Panjang"].asDouble, text("StatusRequest"), text("ApprovalNo") ?: "0",
            b["StatusAktif"].asBoolean, text("Comment"), text("ID_Vendor_Peminjam")?.toIntOrNull() ?: 0,
            text("Is_Pinjaman_Vendor")?.toIntOrNull() ?: 0, text("Work_Code"), text("Kode_Tower"), text("Kode_Lantai"),
            text("Kode_Zona"), text("CourierPhoto"), text("RefHeaderSPR"), text("RefDetailSPR"))
        val columns = "Kode_Item, Volume, Unit, Unit2, Volume2, Koef, Pjg, StatusRequest, ApprovalNo, StatusAktif, " +
            "Comment, ID_Vendor_Peminjam, Is_Pinjaman_Vendor, Work_Code, Kode_Tower, Kode_Lantai, Kode_Zona, " +
            "CourierPhoto, RefHeaderSPR, RefDetailSPR"
        var id = b["ID"].asInt
        if (id == 0) {
            val project = text("Kode_Proyek")
            val number = "MO/$project/%04d".format(count("SELECT COUNT(*) FROM T_MO WHERE Kode_Proyek = ?", project) + 1)
            db.prepareStatement("INSERT INTO T_MO ($columns, Kode_MO, Kode_Proyek, Pembuat, Pengubah, Tanggal_Dibuat) " +
                    "VALUES (${"?, ".repeat(24)}CURRENT_TIMESTAMP)", arrayOf("ID")).use { st ->
                (values + listOf(number, project, text("Pembuat"), text("Pengubah"))).forEachIndexed { i, v -> st.setObject(i + 1, v) }
                st.executeUpdate()
                st.generatedKeys.use { keys -> keys.next(); id = keys.getInt(1) }
            }
        } else {
            val assignments = columns.split(", ").joinToString(", ") { "$it = ?" }
            val updated = db.prepareStatement("UPDATE T_MO SET $assignments, Pengubah = ?, Tanggal_Diubah = CURRENT_TIMESTAMP WHERE ID = ?").use { st ->
                (values + listOf(text("Pengubah"), id)).forEachIndexed { i, v -> st.setObject(i + 1, v) }
                st.executeUpdate()
            }
            if (updated == 0) return response(false, "Data tidak ditemukan")
        }
        return response(true, "Data berhasil disimpan", id.toString())
    }

    /**
     * Approval/Core: a request may be posted by its creator while it is active and not posted yet;
     * posting gives it the project's next approval number.
     */
    private fun approval(body: JsonElement): JsonObject {
        val b = body.asJsonObject
        val id = b["References_ID"].asString.toIntOrNull() ?: 0
        val request = rows("SELECT Kode_Proyek, ApprovalNo, StatusAktif, Pembuat FROM T_MO WHERE ID = ?", id)
            .firstOrNull()?.asJsonObject
        val canPost = request != null && request["StatusAktif"].asBoolean && request["ApprovalNo"].asString == "0" &&
            request["Pembuat"].asString == b["Pengubah"].asString
        var approvalNumber = "0"
        when (b["ModeReq"].asString) {
            "is_can_posting" -> {}
            "posting" -> if (canPost) {
                val project = request!!["Kode_Proyek"].asString
                approvalNumber = "APV/$project/%04d".format(
                    count("SELECT COUNT(*) FROM T_MO WHERE Kode_Proyek = ? AND ApprovalNo <> '0'", project) + 1)
                db.prepareStatement("UPDATE T_MO SET ApprovalNo = ? WHERE ID = ?").use { st ->
                    st.setString(1, approvalNumber)
                    st.setInt(2, id)
                    st.executeUpdate()
                }
            }
            else -> return response(false, "Unknown ModeReq: ${b["ModeReq"].asString}")
        }
        val row = JsonObject().apply {
            addProperty("Approval_Number", approvalNumber)
            addProperty("IsCanPosting", canPost && approvalNumber == "0")
            addProperty("Version", 1)
            addProperty("Approval_Base_ID", 0)
            addProperty("IsCanApprove", false)
            addProperty("IsMemoDireksi", false)
            addProperty("Message", if (approvalNumber != "0") "Posted" else "")
            addProperty("Revision", 0)
            addProperty("Current_Level", 0)
            addProperty("User_Level", 0)
            addProperty("Approval_Flag", if (approvalNumber != "0") "Waiting Approval" else "Not Posted")
        }
        return response(true, JsonArray().apply { add(row) }.toString())
    }

    private fun count(sql: String, vararg args: Any?): Int = rows(sql, *args)[0].asJsonObject.entrySet().first().value.asInt

    /** Runs a query on the stand-in's data; the rows as JSON objects keyed by column label. */
    fun rows(sql: String, vararg args: Any?): JsonArray = db.prepareStatement(sql).use { st ->
        args.forEachIndexed { i, v -> st.setObject(i + 1, v) }
        st.executeQuery().use { rs ->
            val meta = rs.metaData
            JsonArray().apply {
                while (rs.next()) add(JsonObject().apply {
                    for (c in 1..meta.columnCount) add(meta.getColumnLabel(c), when (val v = rs.getObject(c)) {
                        null -> JsonNull.INSTANCE
                        is Number -> JsonPrimitive(v)
                        is Boolean -> JsonPrimitive(v)
                        else -> JsonPrimitive(v.toString())
                    })
                })
            }
        }
    }

    companion object {
        private val instances = AtomicInteger()

        /** Receipts of the item in its project less its active requests. */
        private const val READY_STOCK = "(COALESCE((SELECT SUM(r.Volume) FROM receipts r WHERE r.KatalogID = b.ID_M_Katalog " +
            "AND r.Kode_Proyek = b.Kode_Proyek), 0) - COALESCE((SELECT SUM(m.Volume) FROM T_MO m WHERE m.StatusAktif = TRUE " +
            "AND m.Kode_Item = CAST(b.ID_M_Katalog AS VARCHAR) AND m.Kode_Proyek = b.Kode_Proyek), 0))"
    }
}

fun main(args: Array<String>) {
    val server = BackendServer(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in listening at ${server.url}")
}
