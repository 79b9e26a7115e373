package com.ralvaria.kolb_general.lessonscore

/** A tag of a lesson; the lesson progress screen counts the lessons tagged PORTUGUES. */
enum class LessonTag {
    PORTUGUES
}
