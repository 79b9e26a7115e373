package com.ralvaria.kolb_general.lessonscore

/** The running lesson's count of wrong notes, shared by the screens that start a lesson. */
object LessonScore {
    @JvmField
    var errorCounter = 0
}
