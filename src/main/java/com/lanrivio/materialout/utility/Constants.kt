package com.lanrivio.materialout.utility

class Constants {
    companion object {
        // Database Constants
        const val DATABASE_NAME = "materialout_db"

        // Starting value
        const val START_ZERO_VALUE = "0"

        // URL Path Constants
        const val URL_PATH = "CISUploads"

        // Pagination Constants
        const val LIST_SCROLLING = 10
        const val LIMIT = 10
        /**
         * OFFSET follows LIMIT, so each next page starts one full page further on, for example at
         * rows 10, 20 and 30.
         */
        const val OFFSET = LIMIT

        // Page size
        const val PAGE_SIZE = 10

        // Work duration key
        const val WORK_DURATION_KEY = "com.lanrivio.materialout.WORK_DURATION_KEY"

        // Messenger key
        const val MESSENGER_INTENT_KEY = "com.lanrivio.materialout.MESSENGER_INTENT_KEY"
    }
}
