package com.mitetro.tradie.android.ui.leadmanagement.jobs.search
