/*
 * Data classes that Gson maps to and from JSON for material-out records: a full header, a header
 * save payload, catalogue and stock items, vendors, save and approval responses, a parameter
 * triple, and an approval request. Keys come from @SerializedName where it is present and
 * otherwise from the exact Kotlin property name, so renaming an unannotated property changes its
 * JSON key. Every class except ApprovalEnt implements Serializable.
 */
package com.lanrivio.materialout.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Acts only as a namespace: the nested data classes are not inner classes, so they hold no
 * reference to an outer instance.
 */
class MaterialOutEntity {

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson builds
     * through it. A key missing from the JSON therefore keeps its default: statusRequest stays
     * "New Request", approvalNo stays "0" and statusAktif stays true.
     */
    data class MaterialOutHeaderEnt(
        var ID: Int = 0,
        @SerializedName("Kode_MO") var kode_MO: String = "",
        var Kode_Proyek: String = "",
        var Kode_Item: String = "",
        var Work_Code: String = "",
        var Kode_Tower: String = "",
        var Kode_Lantai: String = "",
        var Kode_Zona: String = "",
        var Volume: Double = 0.0,
        var Unit: String = "",
        @SerializedName("StatusApproval") var statusApproval: String = "",
        @SerializedName("StatusAktif") var statusAktif: Boolean = true,
        @SerializedName("ApprovalNo") var approvalNo: String = "0",
        @SerializedName("Nama_Pembuat") var nama_Pembuat: String = "",
        @SerializedName("Tanggal_Dibuat") var tanggal_Dibuat: String = "",
        @SerializedName("Nama_Pengubah") var nama_Pengubah: String = "",
        var Tanggal_Diubah: String = "",
        var Deskripsi: String = "",
        var Nama_Tower: String = "",
        var Nama_Lantai: String = "",
        var Nama_Zona: String = "",
        var CourierPhoto: String = "",
        var RefHeaderSPR: String = "",
        var RefDetailSPR: String = "",
        @SerializedName("Comment") var comment: String = "",
        var Nama_Kurir: String = "",
        @SerializedName("StatusRequest") var statusRequest: String = "New Request",
        @SerializedName("NamaPembuatReal") var namaPembuatReal: String = "",
        var DeskripsiPekerjaan: String = "",
        var PicPenerimaPhoto: String = "",
        var VolumeIdle: Double = 0.0,
        var ID_Vendor_Peminjam: Int = 0,
        var Is_Pinjaman_Vendor: Int = 0,
        @SerializedName("Nama_Vendor") var nama_Vendor: String = "",
        var Unit2: String = "",
        var Volume2: Double = 0.0,
        @SerializedName("Koef") var koef: Double = 0.0,
        @SerializedName("Pjg") var pjg: Double = 0.0
    ) : Serializable

    /**
     * Uses different keys and types from MaterialOutHeaderEnt. It has Pembuat and Pengubah instead
     * of Nama_Pembuat and Nama_Pengubah, Panjang and Koefisien instead of Pjg and Koef, and
     * ID_Vendor_Peminjam and Is_Pinjaman_Vendor as String rather than Int. Copying a header into
     * it therefore needs explicit conversion. No parameter has a default, so every value must be
     * supplied.
     */
    data class MaterialOutHeaderSaveEnt(
        var ID: Int,

        var Kode_MO: String,

        var Kode_Proyek: String,

        var Kode_Item: String,

        var Volume: Double,

        var Unit: String,

        var Work_Code: String?,

        var Kode_Tower: String?,

        var Kode_Lantai: String?,

        var Kode_Zona: String?,

        var CourierPhoto: String?,

        var RefHeaderSPR: String?,

        var RefDetailSPR: String?,

        var StatusRequest: String?,

        var ApprovalNo: String?,

        var StatusAktif: Boolean,

        var Pembuat: String?,

        var Tanggal_Dibuat: String?,

        var Pengubah: String?,

        var Tanggal_Diubah: String?,

        var Comment: String?,

        var ID_Vendor_Peminjam: String?,

        var Is_Pinjaman_Vendor: String?,

        var Unit2: String?,

        var Volume2: Double,

        var Panjang: Double,

        var Koefisien: Double,

        @SerializedName("TokenID") var tokenID: String
    ) : Serializable

    /**
     * ID is a String while ID_M_Katalog and Id_Td_SPR are Int, and TypeItem is the only nullable
     * field.
     */
    data class MaterialOutItemEnt(
        var ID_M_Katalog: Int,

        @SerializedName("Spec") var spec: String,

        var Kd_Anak_Kd_Material: Int,

        var Unit: String,

        var ID: String,

        var UserCode: String,

        @SerializedName("Kode_SPR") var kode_SPR: String,

        var spesifikasi: String,

        var Id_Td_SPR: Int,

        var TypeItem: String?,

        var LatestVol: Double,
        var Unit2: String,
        var Koef: Double
    ) : Serializable

    data class MaterialOutItemStockEnt(
        var Kode_Proyek: String,

        var Deskripsi: String,

        var KatalogID: Int,

        @SerializedName("Unit") var unit: String,

        @SerializedName("LatestVol") var latestVol: Double,

        @SerializedName("Unit2") var unit2: String,

        @SerializedName("LatestVol2") var latestVol2: Double,

        @SerializedName("Koef") var koef: Double,

        @SerializedName("Pjg") var pjg: Double,

        var ID_Th_SPR: Int
    ) : Serializable

    /**
     * Only nama_Vendor is renamed; ID matches its key directly.
     */
    data class VendorEnt(
        var ID: Int,
        @SerializedName("Nama_Vendor") var nama_Vendor: String
    ) : Serializable

    /**
     * "Message" and "IsSucceed" are renamed, to message and isSucceed; @SerializedName keeps their
     * keys. The other properties must keep their exact names to match their keys.
     */
    data class HeaderResponse(
        @SerializedName("Message")
        val message: String,
        @SerializedName("IsSucceed") val isSucceed: Boolean,
        val VarOutput: String
    ) : Serializable

    /**
     * Only approval_Number and isCanPosting are renamed; the other nine vals must keep their exact
     * names to match their keys.
     */
    data class ApprovalResponse(
        @SerializedName("Approval_Number") val approval_Number: String,
        @SerializedName("IsCanPosting") val isCanPosting: Boolean,
        val Version: Int,
        val Approval_Base_ID: Int,
        val IsCanApprove: Boolean,
        val IsMemoDireksi: Boolean,
        val Message: String,
        val Revision: Int,
        val Current_Level: Int,
        val User_Level: Int,
        val Approval_Flag: String
    ) : Serializable

    /**
     * Holds three strings for a parameter's name, value and type; ID defaults to 0 when the caller
     * omits it.
     */
    data class CommonEnt(
        var parameterName: String,
        var parameterValue: String,
        var parameterType: String,
        var ID: Int = 0
    ) : Serializable

    /**
     * Unlike the other classes it does not implement Serializable, and Is_Approve is carried as a
     * String. Approval_Name and Reason are the only nullable fields, and tokenID is sent under the
     * TokenID key.
     */
    data class ApprovalEnt(
        var Pengubah: String,

        var KodeProyek: String,

        var formID: String,

        var References_ID: String,

        var ModeReq: String,

        var Is_Approve: String,

        var Approval_Number: String,

        @SerializedName("TokenID") var tokenID: String,

        var Approval_Name: String?,

        var Reason: String?
    )
}
