package com.welnelia.gpuinfo

/**
 * One chip of the bundled JSON lists: [id] is a "|"-separated list of board or model ids, [name]
 * the marketing name.
 */
data class ChipSetModal(val id: String?, val name: String?)
