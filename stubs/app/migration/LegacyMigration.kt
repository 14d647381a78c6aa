// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.migration

object LegacyMigration {
    @JvmField
    var done = false
}
