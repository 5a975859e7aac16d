package com.lanrivio.materialout.data

/**
 * The name of each value is sent to the approval endpoint as ModeReq.
 */
enum class PostingMode {
    is_can_posting,
    posting
}
