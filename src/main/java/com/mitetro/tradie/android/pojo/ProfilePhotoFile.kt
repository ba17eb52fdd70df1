package com.mitetro.tradie.android.pojo

import java.io.File

/**
 * Profile photo with its image file
 */
class ProfilePhotoFile(val description: String, val imageFile: File)
