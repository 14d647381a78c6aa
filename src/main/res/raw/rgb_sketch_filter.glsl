// RGB_FRAGMENT_SHADER_STRING
precision mediump float;
varying vec2 interp_tc;
uniform sampler2D rgb_tex;
const vec3 LUMA = vec3(0.299, 0.587, 0.114);

// Pencil sketch: Sobel edges on luminance, drawn dark on white.
float lum(vec2 o) { return dot(texture2D(rgb_tex, interp_tc + o).rgb, LUMA); }

void main() {
  vec2 px = 1.0 / vec2(360.0000, 640.0000);
  float tl = lum(vec2(-px.x, px.y)), t = lum(vec2(0.0, px.y)), tr = lum(px);
  float l = lum(vec2(-px.x, 0.0)), r = lum(vec2(px.x, 0.0));
  float bl = lum(-px), b = lum(vec2(0.0, -px.y)), br = lum(vec2(px.x, -px.y));
  float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);
  float gy = (tl + 2.0 * t + tr) - (bl + 2.0 * b + br);
  float edge = clamp(length(vec2(gx, gy)), 0.0, 1.0);
  gl_FragColor = vec4(vec3(1.0 - edge), 1.0);
}
